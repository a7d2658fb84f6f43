/*
 * Rule that, for one radio-link terminal resolved from the rule's source object ID, sets whether
 * the TdmEnable and WantedTDMAllocation form fields are editable and posts hint text to popup
 * nodes. evaluate is the single entry point. It stops when the terminal, the TdmEnable attribute
 * or its unit is unavailable. It disables both fields when no carrier terminations are assigned.
 * Otherwise it makes the allocation field follow TdmEnable, checks the device value over SNMP,
 * validates the constraint, and then decides whether TdmEnable itself stays checkable.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Collection;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RltTDMRule extends EnhancedAbstractDefaultRule implements IMC {

	private static final String TDM_ENABLE = "TdmEnable";
	private static final String WANTED_TDM_ALLOCATION = "WantedTDMAllocation";
	private static final String ACTUAL_TDM_CAPACITY = "ActualTDMCapacity";

	@SuppressWarnings("unused")
	public AttributeList evaluate(final Object sourceContext, AttributeList attributes, final IContextProvider callback, final Object userData) {
		// The index is the part of the object ID after its first colon, so an ID like "RLT:7"
		// yields 7; a non-numeric remainder makes Integer.valueOf throw NumberFormatException out
		// of evaluate.
		final int rltIndex = Integer.valueOf(getOidString(sourceContext));
		final IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltIndex);

		// Skips evaluation when the terminal is not in the model, TdmEnable is missing from the
		// incoming attributes, or MMUUtil reports the unit at this index out of service.
		if (isNotEvaluable(rlt, attributes)) {
			return null;
		}

		// With no assigned carrier terminations both fields are disabled and none of the checks
		// below run.
		if (isRLTAssignedNoCT(rlt)) {
			disableTDMAttributes(sourceContext);
		} else {
			// Order matters: the allocation field is first enabled or disabled from TdmEnable, and
			// isNullTDMAllocation may then disable it again; only a non-null device value goes on
			// to constraint validation.
			setWantedTDMAllocationState(sourceContext, attributes);
			if (!isNullTDMAllocation(sourceContext, attributes, rlt)) {
				validateWantedTDMAllocation(sourceContext, attributes);
			}
			setTDMEnableCheckable(sourceContext, attributes, rlt);
		}

		// Always null, so the rule changes only field states and form nodes, never destination
		// attribute values.
		return null;
	}

	/**
	 * Strips everything up to and including the first colon; an ID with no colon is returned
	 * whole. A context that is not an MOID throws ClassCastException.
	 */
	private String getOidString(final Object sourceContext) {
		String oid = ((MOID) sourceContext).getObjectId().toString();
		if (oid.contains(":")) {
			oid = oid.substring(oid.indexOf(":") + 1);
		}
		return oid;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { TDM_ENABLE, WANTED_TDM_ALLOCATION };
	}

	@Override
	public String getDestinationAttributeName() {
		return WANTED_TDM_ALLOCATION;
	}

	/**
	 * Looks only at the first companion the collection yields, reading xfTDMEnable indexed by that
	 * companion's index; no companions, a null first companion or a null SNMP reply all give
	 * false.
	 */
	private boolean isCompanionRltTdmEnabled(final IRadioLinkTermNode rlt) {
		Boolean result = false;
		final Collection<IRadioLinkTermNode> companions = rlt.getCompanions();
		if (!companions.isEmpty()) {
			final IRadioLinkTermNode rltCompanion = companions.iterator().next();
			if (rltCompanion != null) {
				final Integer rltCompanionIndex = rltCompanion.getIndex();
				result = (Boolean) ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute("xfTDMEnable." + rltCompanionIndex.toString(), null);
			}
		}
		return result != null ? result.booleanValue() : false;
	}

	@Override
	public boolean isMandatoryAttributesAvailable(AttributeList list) {
		final MOID formMoid = UIUtils.getFormViewer().getModel().getMOID();
		return formMoid.toString().contains("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink");
	}

	private boolean isNotEvaluable(final IRadioLinkTermNode rlt, AttributeList attributes) {
		final Attribute tdm = attributes.getAttribute(TDM_ENABLE);
		return rlt == null || tdm == null || MMUUtil.isMmuOoS(rlt.getIndex());
	}

	private boolean isRLTAssignedNoCT(final IRadioLinkTermNode rlt) {
		return rlt.getAssignedCTs().size() == 0;
	}

	/**
	 * TdmEnable is enabled when the unit supports TDM in two directions, otherwise disabled when
	 * the companion already has TDM on. A positive ActualTDMCapacity then disables it in every
	 * case, so a capacity of 4 overrides the two-direction enable.
	 */
	private void setTDMEnableCheckable(final Object srcCtx, final AttributeList attributes, final IRadioLinkTermNode rlt) {
		final int mmuIdx = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU);
		if (TdmConfigUtil.getInstance().isTdmIn2DirectionSupport(mmuIdx)) {
			enableAttributes(srcCtx, TDM_ENABLE);
		} else if (isCompanionRltTdmEnabled(rlt)) {
			disableAttributes(srcCtx, TDM_ENABLE);
		} else {
			enableAttributes(srcCtx, TDM_ENABLE);
		}

		final Attribute actualTdmCapAttr = attributes.getAttribute(ACTUAL_TDM_CAPACITY);
		if (actualTdmCapAttr != null) {
			final Integer actualTdmCap = attributes.getAttribute(ACTUAL_TDM_CAPACITY).getIntValue();
			if (actualTdmCap > 0) {
				disableAttributes(srcCtx, TDM_ENABLE);
			}
		}
	}

	private void disableTDMAttributes(final Object sourceContext) {
		disableAttributes(sourceContext, WANTED_TDM_ALLOCATION, TDM_ENABLE);
	}

	private void setWantedTDMAllocationState(final Object sourceContext, final AttributeList attributes) {
		// Unboxing throws NullPointerException if TdmEnable's value is null; isNotEvaluable checks
		// only that the attribute exists.
		final boolean isTDMEnabled = (Boolean) attributes.getAttribute(TDM_ENABLE).getValue();
		changeAttributesState(sourceContext, isTDMEnabled, WANTED_TDM_ALLOCATION);
	}

	/**
	 * Reads xfWantedTDMAllocation for the terminal's interface index from the device, where null
	 * means no allocation is stored. Only when the user has edited TdmEnable does it write a
	 * save-first hint to the near- or far-end popup node and disable the allocation field. An
	 * exception is caught and the flag is returned as set so far.
	 */
	private boolean isNullTDMAllocation(final Object sourceContext, final AttributeList attributes, final IRadioLinkTermNode rlt) {
		boolean isNull = false;
		try {
			final String oid = "xfWantedTDMAllocation." + TdmConfigUtil.getInstance().getIfIndex(rlt);
			final SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
			final Object wantedTDMAllocation = snmpAdapter.getAttribute(oid, true, null);
			if (wantedTDMAllocation == null) {
				isNull = true;
				final boolean isNearEnd = isNearEnd(sourceContext);
				final MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
				final AxxFormContainer formContainer = view.getFormContainer();
				final AxxFormModel formModel = formContainer.getModel();
				AxxFormNode tdmEnable = formModel.getNode(TDM_ENABLE);
				if (isNearEnd && tdmEnable.isEdited()) {
					formModel.getNode("PopupMenuTextNearEnd").setProperty("text", "No options available from the dropdown list, save Connect TDM firstly.");
					changeAttributesState(sourceContext, false, WANTED_TDM_ALLOCATION);
				} else if (!isNearEnd && tdmEnable.isEdited()) {
					formModel.getNode("PopupMenuTextFarEnd").setProperty("text", "No options available from the dropdown list, save Connect TDM firstly.");
					changeAttributesState(sourceContext, false, WANTED_TDM_ALLOCATION);
				}
			}
		} catch (final Exception e) {
		}
		return isNull;
	}

	/**
	 * Shows the check-carrier-termination hint only when the user edited the allocation field and
	 * its bit array's dynamic constraint has ID 0; the hint goes to the near- or far-end popup
	 * node. Cast or lookup errors are caught and nothing is shown.
	 */
	private void validateWantedTDMAllocation(final Object sourceContext, final AttributeList attributes) {
		final MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		final AxxFormContainer formContainer = view.getFormContainer();
		final AxxFormModel formModel = formContainer.getModel();
		final Attribute wantedTDMAllocationAtt = attributes.getAttribute(WANTED_TDM_ALLOCATION);
		final AxxFormNode wantedTDMAllocation = formModel.getNode(WANTED_TDM_ALLOCATION);
		try {
			final AxxBitArray wantedTDMAllocationBits = (AxxBitArray) wantedTDMAllocationAtt.getValue();
			final boolean isNearEnd = isNearEnd(sourceContext);
			if (wantedTDMAllocation.isEdited() && String.valueOf(wantedTDMAllocationBits.getDynamicConstraint().getConstraintId()).equals("0")) {
				if (isNearEnd) {
					formModel.getNode("PopupMenuTextNearEnd").setProperty("text", "No options available from the dropdown list, check Carrier Termination.");
				} else {
					formModel.getNode("PopupMenuTextFarEnd").setProperty("text", "No options available from the dropdown list, check Carrier Termination.");
				}
			}
		} catch (final Exception e) {

		}
	}

	/**
	 * Near end is detected by the substring "nearend" in the object ID; any other ID counts as far
	 * end.
	 */
	private boolean isNearEnd(final Object sourceContext) {
		final MOID moid = (MOID) sourceContext;
		return moid.getObjectId().toString().contains("nearend");
	}

}
