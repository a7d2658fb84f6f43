/*
 * Rule that reads ProtectionMode and PtPEnabled and acts on LineProtectionMode. evaluate shows the
 * destination for protection modes 3 to 6 unless PtPEnabled is true. When the destination is shown
 * and LowSlotMMUMocMoi names one of four MMU types, updateLineProtectionForMMU picks a new line
 * protection value. It fires a value change only when that value differs, then sets the editable
 * state. The visibility event is fired afterwards, and evaluate always returns null, so all
 * changes reach the form through property events.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LineProtRule extends AbstractDefaultRule implements ConfigureRadioLinkConstants {
	
	/**
	 * Values of the ProtectionMode enum; any value outside 3 to 6, not only UNPROT, leaves the
	 * destination hidden.
	 */
	private static final int UNPROT = 2;
	private static final int HOT = 3;
	private static final int WORK = 4;
	private static final int SD = 5;
	private static final int ERB = 6;
	
	/**
	 * Values of the LineProtectionMode enum. New values are built with the "LINE_PROTECTION"
	 * string.
	 */
	private static final int LINE_PROTECTION_UNPROTECTED = 2;
	private static final int LINE_PROTECTION_SI_LOW_POS = 3;
	private static final int LINE_PROTECTION_SI_HIGH_POS = 4;
	private static final int LINE_PROTECTION_EEP = 5;
	private static final int LINE_PROTECTION_ELP = 6;
	

	@Override
	public AttributeList evaluate(final Object sourceContext, final AttributeList attributes, final IContextProvider callback, final Object userData) {
		final Attribute protModeAttr = attributes.getAttribute("ProtectionMode");
		if(protModeAttr==null || protModeAttr.getValue()==null)
			return null;

		// Assumes the value is an AxxEnum; for example SD (5) makes visible true before the
		// PtPEnabled check.
		final int protMode = ((AxxEnum)protModeAttr.getValue()).value();

		boolean visible = false;
		if(protMode == HOT || protMode == WORK || protMode == SD || protMode == ERB){
			visible = true;
		} else if(protMode == UNPROT){
			visible = false;
		}
		// If PtPEnabled or its value is missing, no event of any kind is fired, not even for
		// visibility.
		final Attribute ptpEnabledAttr = attributes.getAttribute("PtPEnabled");
		if ((ptpEnabledAttr == null) || (ptpEnabledAttr.getValue() == null)) {
			return null;
		}

		final boolean ptpEnabled = ((Boolean)ptpEnabledAttr.getValue()).booleanValue();
		if (ptpEnabled) {
			visible = false;
		}
		// The MMU update runs before the visibility event, so a value or state change can be fired
		// for a destination that is about to be hidden.
		updateLineProtection(sourceContext, attributes, visible);
		propertyVisibilityChange(sourceContext, visible, null);
		return null;
	}
	
	private void updateLineProtection(Object sourceContext, final AttributeList attributes, final boolean visible) {
		final Attribute lowSlotMMUMocMoiAttr = attributes.getAttribute("LowSlotMMUMocMoi");
		if(lowSlotMMUMocMoiAttr != null) {
			// The value is cast to String, and plain substring tests pick the MMU types.
			final String lowSlotMMUMocMoiStr = (String) lowSlotMMUMocMoiAttr.getValue();
			if(visible && 
					(lowSlotMMUMocMoiStr.contains("MMU3 B") || 
					lowSlotMMUMocMoiStr.contains("MMU4 A") ||
					lowSlotMMUMocMoiStr.contains("MMU 1002") ||
					lowSlotMMUMocMoiStr.contains("MMU 1001"))) 
			{
				updateLineProtectionForMMU(sourceContext, attributes);
			}
		}
	}
	
	/*
	 * With protection mode SD the line protection is set to SI with LP position and made read-only.
	 * Otherwise the line protection keeps a supported value, with unprotected removed from the choices.
	 */
	private void updateLineProtectionForMMU(Object sourceContext, final AttributeList attributes) {
		final Attribute protModeAttr = attributes.getAttribute("ProtectionMode");
		final int protMode = ((AxxEnum) protModeAttr.getValue()).value();
		final Attribute lineProtModeAttr = attributes.getAttribute("LineProtectionMode");
		final AxxEnum currentLineProtEnum = (AxxEnum) lineProtModeAttr.getValue();
		final int currentLineProtVal = currentLineProtEnum.value();
		AxxEnum newLineProtectionEnum = null;
		// SD always forces SI low position (3), keeps the choices unchanged and leads to the
		// read-only state below.
		if (protMode == SD) {
			newLineProtectionEnum = new AxxEnum(LINE_PROTECTION_SI_LOW_POS, "LINE_PROTECTION");
		} else { // protection mode is different then SD
			// Reads the edited flags from the form of the MLCraftFormViewer that
			// ApplicationManager returns for that class.
			final MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
			final AxxFormContainer formContainer = view.getFormContainer();
			final AxxFormModel formModel = formContainer.getModel();
			final AxxFormNode protectionModeVal = formModel.getNode("ProtectionMode");
			final AxxFormNode lineProtVal = formModel.getNode("LineProtectionMode");
			if (protectionModeVal.isEdited() && !lineProtVal.isEdited()) {
				// protection mode has been edited, line protection has not
				// if protection mode is back to its value on the node then set line prot to the node's value, otherwise set it to ELP
				final AxxEnum nodeProtectionModeEnum = getValueFromNode((MOID)sourceContext, "ProtectionMode");
				// The node's line protection is read only when the node's protection mode equals
				// the current one; for example node HOT (3) with current WORK (4) gives null, and
				// ELP (6) is chosen.
				final AxxEnum nodeLineProtectionModeEnum = nodeProtectionModeEnum != null && nodeProtectionModeEnum.value() == protMode
						? getValueFromNode((MOID)sourceContext, "LineProtectionMode") : null;
				// If a node read fails, getValueFromNode returns null and line protection is set to ELP.
				if (nodeLineProtectionModeEnum != null) {
					final int nodeLineProtectionModeVal = nodeLineProtectionModeEnum.value();
					newLineProtectionEnum = new AxxEnum(nodeLineProtectionModeVal, "LINE_PROTECTION");
				} else {
					newLineProtectionEnum = new AxxEnum(LINE_PROTECTION_ELP, "LINE_PROTECTION");
				}
			} else if (currentLineProtVal != LINE_PROTECTION_EEP && currentLineProtVal != LINE_PROTECTION_ELP && 
					currentLineProtVal != LINE_PROTECTION_SI_HIGH_POS && currentLineProtVal != LINE_PROTECTION_SI_LOW_POS) {
				// Any other current value, for example UNPROTECTED (2), becomes SI low position
				// (3). After this branch, unprotected is removed from the chosen enum's
				// constraint.
				newLineProtectionEnum = new AxxEnum(LINE_PROTECTION_SI_LOW_POS, "LINE_PROTECTION");
			} else {
				// EEP, ELP and both SI positions are kept as they are.
				newLineProtectionEnum = currentLineProtEnum;
			}
			((AxxEnumConstraint)newLineProtectionEnum.getConstraint()).removeValue(LINE_PROTECTION_UNPROTECTED);
		}
		// Compares the int values, so a kept enum fires no value change.
		if (newLineProtectionEnum.value() != currentLineProtEnum.value()) { 
			propertyValueChange(sourceContext, newLineProtectionEnum, currentLineProtEnum, null);
		}
		// The editable state is false only for SD.
		propertyStateChange(sourceContext, protMode != SD, null);
	}
	
	/**
	 * Any exception, including a failed AxxEnum cast, is logged, and null is returned so the
	 * caller falls back to ELP.
	 */
	private AxxEnum	getValueFromNode(final MOID moid, final String attribute) {
		AxxEnum valueFromNode = null;
		try {
			valueFromNode = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, attribute);	
		} catch (Exception e) {
			Logger.getLogger().error(e);
		} 
		return valueFromNode;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "ProtectionMode", "PtPEnabled" };
	}

	@Override
	public String getDestinationAttributeName() {
		return "LineProtectionMode";
	}

}
