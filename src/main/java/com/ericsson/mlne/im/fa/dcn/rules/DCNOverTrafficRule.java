/*
 * Lays out the DCN-over-traffic form from the E1Mode value and the two dedicated E1 slots. On each
 * evaluation whose form model is for the DCNOverTraffic class, it searches the open application
 * form viewers for the container that shows this model. It then enables or disables the E1Mode
 * field and shows either the dedicated or the channelized E1 table group. It also shows a warning
 * when either slot already has an assigned E1. Finally, it fires visibility events for two IPv6
 * task links based on whether the equipment supports IPv6. The model and container fields keep
 * their values between calls.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.dcn.DCNOverTrafficHelper;

import java.awt.Component;
import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DCNOverTrafficRule extends EnhancedAbstractDefaultRule {

	private static final String E1_MODE_ID = "E1Mode";
	private static final String DEDICATED_E1_TABLE_GROUP = "DEDICATEDE1_TABLE";
	private static final String OVERCHAN_E1_TABLE_GROUP = "OVERCHANE1_TABLE";
	private static final String WARNING_MSG_ID = "WARNING_MEASSGAE";

	private static final String CONFIG_OSPFV3_AREAS_LINK_NAME = "Configure OSPFv3 Areas Link";
	private static final String CONFIG_STATIC_ROUTING_IPV6_LINK_NAME = "Configure Static Routing IPv6 Link";
	
	/**
	 * Modes 1 to 4 share the constraint id "DCN_E1_MODE" and are compared with the E1Mode value
	 * using equals.
	 */
	private static final AxxEnum NOT_SUPPORTED_DCN_E1 = new AxxEnum(1, "DCN_E1_MODE");
	private static final AxxEnum NOT_CONFIGURED_DCN_E1 = new AxxEnum(2, "DCN_E1_MODE");
	private static final AxxEnum OVER_DEDICATED_E1 = new AxxEnum(3, "DCN_E1_MODE");
	private static final AxxEnum OVER_CHANNELLIZED_E1 = new AxxEnum(4, "DCN_E1_MODE");

	/**
	 * It starts as an empty model, so the MOID check has an object to call before any form
	 * callback arrives.
	 */
	private AxxFormModel model = new AxxFormModel();
	private AxxFormContainer formContainer;

	public DCNOverTrafficRule() {
		super();
		formContainer = new AxxFormContainer();
	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAttrs, IContextProvider callback, Object userData) {
		// Callbacks that are not form models keep the model from the previous call.
		if (callback instanceof AxxFormModel) {
			this.model = (AxxFormModel) callback;
		}

		if (model.getMOID() != null && model.getMOID().getClassname().compareTo("com.ericsson.mlne.im.fa.dcn.DCNOverTraffic") == 0) {

			Map<?, ?> map = ApplicationManager.getInstance().getApplications();
			Object[] keys = map.keySet().toArray();

			// Every application is visited, and each key is cast to String.
			for (int i = 0; i < map.size(); i++) {
				String key = (String) keys[i];

				if (map.get(key) instanceof MLCraftFormViewer) {

					// formContainer is overwritten for each viewer found. If no viewer shows this
					// model, the container of the last viewer visited is kept.
					formContainer = ((MLCraftFormViewer) map.get(key)).getFormContainer();

					if (formContainer != null && model.equals(formContainer.getModel())) {
						break;
					}

				}

			}

			Attribute e1ModeAttr = srcAttrs.getAttribute(E1_MODE_ID);
			AxxEnum e1Mode = (AxxEnum)e1ModeAttr.getValue();
			Component dedicatedE1TableGroup = formContainer.getComponent(model.getNode(DEDICATED_E1_TABLE_GROUP));
			Component overChanE1TableGroup = formContainer.getComponent(model.getNode(OVERCHAN_E1_TABLE_GROUP));
			
			// The warning depends only on the slots' assigned E1 values, not on the mode passed
			// in.
			boolean isWarningMsgVisible = isWarningMsgVisible(e1Mode);
			
			// All field and group changes need both table groups to be present in the container.
			if (dedicatedE1TableGroup != null && overChanE1TableGroup != null) {
				
				if (formContainer.getComponent(model.getNode(E1_MODE_ID)) != null) {
					// NOT_SUPPORTED always disables the field. NOT_CONFIGURED always enables it,
					// even while the warning shows. Any other mode is disabled only when a slot
					// has a non-zero assigned E1.
					if (((!NOT_CONFIGURED_DCN_E1.equals(e1Mode)) && isWarningMsgVisible) || NOT_SUPPORTED_DCN_E1.equals(e1Mode)) {
						formContainer.getComponent(model.getNode(E1_MODE_ID)).setEnabled(false);
					} else {
						formContainer.getComponent(model.getNode(E1_MODE_ID)).setEnabled(true);
					}
				}
				
				// NOT_SUPPORTED matches none of the three branches, so both groups keep their
				// current visibility.
				if (OVER_DEDICATED_E1.equals(e1ModeAttr.getValue())) {
					dedicatedE1TableGroup.setVisible(true);
					overChanE1TableGroup.setVisible(false);
				}
				if (OVER_CHANNELLIZED_E1.equals(e1ModeAttr.getValue())) {
					dedicatedE1TableGroup.setVisible(false);
					overChanE1TableGroup.setVisible(true);
				}
				if (NOT_CONFIGURED_DCN_E1.equals(e1Mode)) {
					dedicatedE1TableGroup.setVisible(false);
					overChanE1TableGroup.setVisible(false);
				}

				// This assumes the warning node has a component in the container.
				formContainer.getComponent(model.getNode(WARNING_MSG_ID)).setVisible(isWarningMsgVisible);
			
			}

			// Runs on every matching evaluation, even when the table groups are missing.
			setRelatedTasksVisibility(sourceContext, userData);
		}

		return null;
	}

	/**
	 * Overridden because the constructor passes no sources, so E1Mode is both the trigger and the
	 * destination.
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { E1_MODE_ID };
	}

	@Override
	public String getDestinationAttributeName() {
		return E1_MODE_ID;
	}

	/**
	 * Returns true as soon as slot 1 or slot 2 reports a non-zero assigned E1, and treats a null
	 * as 0.
	 */
	private boolean isWarningMsgVisible(AxxEnum e1Mode) {
		int assignedE1;
		for(int i=1; i<3; ++i){
			assignedE1 = (DCNOverTrafficHelper.getAssignedE1(i) == null) ? 0 : DCNOverTrafficHelper.getAssignedE1(i);
			if(assignedE1 != 0)
				return true;
		}
		
		return false;
	}
	
	private void setRelatedTasksVisibility(Object sourceContext, Object userData) {
		try {
			// The equipment MOID comes from Env under "EQUIPMENT.MOID". A missing MOID or a null
			// flag throws, is logged as an error, and fires no visibility events.
			boolean isIPv6Supproted = (Boolean) MgtUtil.getInstance().getAttribute(
					(MOID) Env.getInstance().getObject("EQUIPMENT.MOID"), "IsIPv6Supported");
			setAttributeVisibility(sourceContext, CONFIG_OSPFV3_AREAS_LINK_NAME, isIPv6Supproted, userData);
			setAttributeVisibility(sourceContext, CONFIG_STATIC_ROUTING_IPV6_LINK_NAME, isIPv6Supproted, userData);
		} catch (Exception e) {
			Logger.getLogger().error("Exception when setRelatedTasksVisibility: " + e);
		}
	}

	private void setAttributeVisibility(Object sourceContext, String attribute, boolean visibility, Object userData) {
		// The event carries the caller's source context, and the link name is used as the
		// attribute.
		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, attribute, null, visibility);

		event.setUserData(userData);
		firePropertyChange(event);
	}
}
