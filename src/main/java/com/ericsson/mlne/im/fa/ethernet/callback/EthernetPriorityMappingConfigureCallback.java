/*
 * Validates the Ethernet priority-mapping form before it is saved. After the inherited validation
 * passes, the first attribute list whose MOID class is EplConfigureQoS is checked. Network
 * priorities in the priority-mapping table must be 0-7 when the trusted-port setting calls for it.
 * Traffic classes must be non-negative, and at most 7 when PCP selection is 1. Each failed check
 * shows one translated error dialog and stops the save.
 */
package com.ericsson.mlne.im.fa.ethernet.callback;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class EthernetPriorityMappingConfigureCallback extends FormSaveCallback {

	private static final String ATTR_PRIORITYMAPPING = "PriorityMapping";
	private static final String ATTR_TRUSTEDPORT = "TrustedPort";
	private static final String ATTR_TRAFFICCLASSMAPPING = "TrafficClassMapping";
	private static final String ATTR_PCPSELECTION = "PcpSelection";
	
	@Override
	public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {
		if(!super.validate(appContext,list))
			return false;

		// Only the first EplConfigureQoS list decides the result; if no list has that class,
		// validation fails without a dialog.
		for (MoAttributeList attributeList : list) {
			if(attributeList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS")){
				
				// The && short-circuits, so traffic classes are checked only after the priorities
				// pass, and at most one dialog appears.
				boolean checkResult = validatePriorityMapping(appContext, attributeList)
						&& validateTrafficClassMapping(appContext, attributeList);

				return checkResult;
			}
		}
		return false;
	}

	private boolean validatePriorityMapping(final ApplicationContext appContext, MoAttributeList attributeList) {
		Attribute attribute = attributeList.getAttribute(ATTR_TRUSTEDPORT);
		Integer trustedPort = null;
		if(attribute != null && attribute.getValue() != null && attribute.getValue() instanceof AxxEnum) {
			AxxEnum trustedPortEnum = (AxxEnum)attribute.getValue();
			trustedPort = (Integer)trustedPortEnum.getValue();
		}
		// The table is checked only when the TrustedPort enum value is above 1. Values of 1, 0 or
		// below, or a missing or non-enum attribute, skip the check. For example, TrustedPort 2
		// with a row whose NetworkPriority is 8 is rejected.
		if(trustedPort != null && trustedPort > 0 && !trustedPort.equals(1)) {
			attribute = attributeList.getAttribute(ATTR_PRIORITYMAPPING);
			if(attribute != null && attribute.getValue() != null && attribute.getValue() instanceof AxxMBTableModel) {
				AxxMBTableModel priorityMapping = (AxxMBTableModel)attribute.getValue();
				Map[] rows = priorityMapping.getRows();
				Integer np = null;
				for(Map<?,?> row : rows) {
					np = (Integer)row.get("NetworkPriority");
					if(np < 0 || np > 7) {
						ShowError(appContext, "Network Priority must be in the interval 0-7");
						return false;
					}
				}
			}
		}
		return true;
	}

	private boolean validateTrafficClassMapping(final ApplicationContext appContext, MoAttributeList attributeList) {
		Attribute attribute = attributeList.getAttribute(ATTR_PCPSELECTION);
		Integer pcpSelection = null;
		if(attribute != null && attribute.getValue() != null && attribute.getValue() instanceof AxxEnum) {
			AxxEnum pcpSelectionEnum = (AxxEnum)attribute.getValue();
			pcpSelection = (Integer)pcpSelectionEnum.getValue();
		}
		attribute = attributeList.getAttribute(ATTR_TRAFFICCLASSMAPPING);
		if(attribute != null && attribute.getValue() != null && attribute.getValue() instanceof AxxMBTableModel) {
			AxxMBTableModel trafficClassMapping = (AxxMBTableModel)attribute.getValue();
			Map[] rows = trafficClassMapping.getRows();
			Integer tc = null;
			for(Map<?,?> row : rows) {
				tc = (Integer)row.get("TrafficClass");
				// Negative classes are always rejected, while the upper bound applies only when
				// PcpSelection is 1. For example, a class of 9 passes with PcpSelection 2 but
				// fails with PcpSelection 1.
				if(tc < 0) {
					ShowError(appContext, "Traffic Class must be greater than -1");
					return false;
				}
				if(tc > 7 && pcpSelection != null && pcpSelection.equals(1)) {
					ShowError(appContext, "Traffic Class must be in the interval 0-7");
					return false;
				}
			}
		}
		return true;	
	}

	private void ShowError(final ApplicationContext appContext, final String inString) {
		TranslationManager tm = TranslationManager.getInstance();
		// Both the dialog title and the message are passed through the translation manager before
		// display.
		appContext.showErrorDialog(tm.getString("Ethernet - Configure Priority Mapping"), tm.getString(inString));
	}
}
