/*
 * Form rule that ties the per-slot XPIC recovery controls to the Xpic attribute. When Xpic has a
 * value, evaluate first sets the visibility of each slot's recovery-enabled attribute from its
 * XPIC companion slot and recovery support, then locks each slot's multipreamble companion while
 * recovery is enabled there. The slot lookups and attribute changes come from inherited helpers,
 * called with false for the low slot and true for the high slot.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicRecoveryRule extends XpicMultipreambleBaseRule {

	/**
	 * Attribute names used both as keys into the incoming list and as form attribute names, one
	 * low/high pair per setting.
	 */
	private static final String HIGH_SLOT_MULTIPREAMBLE_SUPPORTED = "HighSlotMultipreambleSupported";
	private static final String LOW_SLOT_MULTIPREAMBLE_SUPPORTED = "LowSlotMultipreambleSupported";
	private static final String HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "HighSlotMultipreambleCompanionSlot";
	private static final String LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "LowSlotMultipreambleCompanionSlot";
	private static final String HIGH_SLOT_XPIC_RECOVERY_ENABLED = "HighSlotXPICRecoveryEnabled";
	private static final String LOW_SLOT_XPIC_RECOVERY_ENABLED = "LowSlotXPICRecoveryEnabled";
	private static final String HIGH_SLOT_XPIC_COMPANION_SLOT = "HighSlotXpicCompanionSlot";
	private static final String LOW_SLOT_XPIC_COMPANION_SLOT = "LowSlotXpicCompanionSlot";

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		// Runs only when the callback is a form model; other callers get no changes.
		if(callback instanceof AxxFormModel == false){
			// Every path returns null, so the rule's effects are only the changes made on
			// sourceContext.
			return null;
		}
		final Attribute xpic = list.getAttribute("Xpic");
		// Nothing changes when Xpic is missing or unset or there is no context, so getBooleanValue
		// is reached only with a value present.
		if(xpic != null && xpic.getValue() != null && sourceContext != null){
			boolean xpicEnabled = xpic.getBooleanValue();

			setXPICRecoveryVisibility(sourceContext, getXpicCompanionSlot(list, false), xpicEnabled, false, isXPICRecoverySupported(list, false));
			setXPICRecoveryVisibility(sourceContext, getXpicCompanionSlot(list, true), xpicEnabled, true, isXPICRecoverySupported(list, true));

			// The multipreamble companion slot becomes read-only while XPIC recovery is enabled
			// for that slot.
			changeAttributesState(sourceContext, !isXPICRecoveryEnabled(list, false), LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT);
			changeAttributesState(sourceContext, !isXPICRecoveryEnabled(list, true), HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT);

			return null;
		}
		return null;
	}


	private void setXPICRecoveryVisibility(Object sourceContext, Attribute xpicCompanionSlot, boolean isXpicEnabled, boolean isHighSlot, boolean isXpicRecoverySupported) {
		// Recovery is offered only when XPIC is on, recovery is supported and a companion other
		// than 0 is chosen.
		if (xpicCompanionSlot != null && xpicCompanionSlot.getValue() != null) {
			// The cast assumes the companion value is an AxxEnum; any other type throws
			// ClassCastException.
			final AxxEnum xpicCs = (AxxEnum) xpicCompanionSlot.getValue();
			// For example, with XPIC on and recovery supported, companion value 0 hides the
			// attribute and value 2 shows it.
			changeAttributesVisibility(sourceContext, isXpicEnabled && isXpicRecoverySupported && (xpicCs.value() != 0), isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_ENABLED : LOW_SLOT_XPIC_RECOVERY_ENABLED);
		} else {
			// With no companion attribute or value, recovery-enabled is hidden along with the
			// listed attributes.
			changeAttributesVisibility(sourceContext, false,
				isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_ENABLED : LOW_SLOT_XPIC_RECOVERY_ENABLED,
				HIGH_SLOT_MULTIPREAMBLE_SUPPORTED,
				LOW_SLOT_XPIC_COMPANION_SLOT);
		}
	}



	@Override
	public String getDestinationAttributeName() {
		// Names only the low-slot recovery attribute, though evaluate changes both slots.
		return LOW_SLOT_XPIC_RECOVERY_ENABLED;
	}

	@Override
	public String[] getSourceAttributeNames() {
		// Input names declared for the rule: Xpic plus per-slot multipreamble and XPIC companion
		// attributes.
		return new String[] {
				"Xpic",
				LOW_SLOT_MULTIPREAMBLE_SUPPORTED,
				HIGH_SLOT_MULTIPREAMBLE_SUPPORTED,
				HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT,
				HIGH_SLOT_XPIC_COMPANION_SLOT,
				LOW_SLOT_XPIC_COMPANION_SLOT};
	}

}
