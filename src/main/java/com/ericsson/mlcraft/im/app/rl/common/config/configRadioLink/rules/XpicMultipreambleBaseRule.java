/*
 * Gives subclasses per-slot lookups over one attribute list, where the isHighSlot flag picks the
 * high-slot or low-slot attribute name. Three predicates read XPIC-recovery support, XPIC-recovery
 * enablement and multipreamble support. getXpicCompanionSlot builds on the support predicate to
 * choose which companion-slot attribute applies to a slot. The class holds no state, so the same
 * list can be queried in any order.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public abstract class XpicMultipreambleBaseRule extends EnhancedAbstractDefaultRule {

	private static final String LOW_SLOT_XPIC_RECOVERY_ENABLED = "LowSlotXPICRecoveryEnabled";
	private static final String HIGH_SLOT_XPIC_RECOVERY_ENABLED = "HighSlotXPICRecoveryEnabled";
	private static final String LOW_SLOT_XPIC_RECOVERY_SUPPORTED = "LowSlotXPICRecoverySupported";
	private static final String HIGH_SLOT_XPIC_RECOVERY_SUPPORTED = "HighSlotXPICRecoverySupported";
	private static final String HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "HighSlotMultipreambleCompanionSlot";
	private static final String LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "LowSlotMultipreambleCompanionSlot";
	private static final String HIGH_SLOT_XPIC_COMPANION_SLOT = "HighSlotXpicCompanionSlot";
	private static final String LOW_SLOT_XPIC_COMPANION_SLOT = "LowSlotXpicCompanionSlot";
	private static final String HIGH_SLOT_MULTIPREAMBLE_SUPPORTED = "HighSlotMultipreambleSupported";
	private static final String LOW_SLOT_MULTIPREAMBLE_SUPPORTED = "LowSlotMultipreambleSupported";

	protected boolean isXPICRecoverySupported(AttributeList attributes, boolean isHighSlot){
		// A missing attribute counts as false rather than failing, and the two other predicates
		// follow the same rule.
		Attribute XPICRecoverySupportedAttr = attributes.getAttribute(isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_SUPPORTED : LOW_SLOT_XPIC_RECOVERY_SUPPORTED);
		return XPICRecoverySupportedAttr == null ? false : XPICRecoverySupportedAttr.getBooleanValue();
	}

	protected boolean isXPICRecoveryEnabled(AttributeList attributes, boolean isHighSlot){
		Attribute xpicRecoveryEnabledAttr = attributes.getAttribute(isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_ENABLED : LOW_SLOT_XPIC_RECOVERY_ENABLED);
		return xpicRecoveryEnabledAttr == null ? false : xpicRecoveryEnabledAttr.getBooleanValue();
	}

	protected boolean isMultipreambleSupported(AttributeList attributes, boolean isHighSlot){
		Attribute multipreambleSupportedAttr = attributes.getAttribute(isHighSlot ? HIGH_SLOT_MULTIPREAMBLE_SUPPORTED : LOW_SLOT_MULTIPREAMBLE_SUPPORTED);
		return multipreambleSupportedAttr == null ? false : multipreambleSupportedAttr.getBooleanValue();
	}

	/**
	 * When the slot supports XPIC recovery, the multipreamble companion attribute is returned,
	 * otherwise the plain XPIC one; for example, isHighSlot true with
	 * HighSlotXPICRecoverySupported true gives HighSlotMultipreambleCompanionSlot.
	 */
	protected Attribute getXpicCompanionSlot(AttributeList attributes, boolean isHighSlot){
		return isXPICRecoverySupported(attributes, isHighSlot) ?
			attributes.getAttribute(isHighSlot ? HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT : LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT) :
			attributes.getAttribute(isHighSlot ? HIGH_SLOT_XPIC_COMPANION_SLOT : LOW_SLOT_XPIC_COMPANION_SLOT);
	}
}
