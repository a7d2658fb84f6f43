package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/* *********************************************************************************************
 * Rule responsible for situations linked to the XPIC feature, such as:
 * - Visibility of Xpic companion slot
 * - Xpic companion slot values with respect to the protection mode and the two MMUs
 * Argument : Xpic, TerminalMOID
 * Result   : XpicCompanion slot
 * ********************************************************************************************/
public class XpicCompSlotRule extends EnhancedAbstractDefaultRule {

	private static final String TERMINAL_MOID = "TerminalMOID";
	private static final String HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "HighSlotMultipreambleCompanionSlot";
	private static final String LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "LowSlotMultipreambleCompanionSlot";
	private static final String LOWSLOTMMU = "LowSlotMMUMocMoi";
	private static final String HIGHSLOTMMU = "HighSlotMMUMocMoi";
	private static final String NA = "not applicable";
	private static final String ONEPLUSZERO = "1+0";
	private static final String ONEPLUSONE = "1+1";
	private static final String ERLB = "Enhanced Radio Link Bonding";
	/**
	 * Holds the protection mode label seen on the previous near-end update, so mode transitions
	 * can be detected; "unavailable" means no update has run yet.
	 */
	private String cachedmode = "unavailable";

	private MLCraftFormViewer formViewer = null;

	/**
	 * Always returns null; all effects are visibility changes and direct writes to the active
	 * form's companion slot nodes.
	 */
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		final Attribute xpic = list.getAttribute("Xpic");
		if (xpic != null && xpic.getValue() != null && sourceContext != null) {

			Attribute isLowSlotXpicRecoverySupportedAttr = list.getAttribute("LowSlotXPICRecoverySupported");
			Attribute isHighSlotXpicRecoverySupportedAttr = list.getAttribute("HighSlotXPICRecoverySupported");
			boolean isLowSlotXpicRecoverySupported = false;
			if (isLowSlotXpicRecoverySupportedAttr != null && isLowSlotXpicRecoverySupportedAttr.getValue() != null) {
				isLowSlotXpicRecoverySupported = isLowSlotXpicRecoverySupportedAttr.getBooleanValue();
			}
			boolean isHighSlotXpicRecoverySupported = false;
			if (isHighSlotXpicRecoverySupportedAttr != null && isHighSlotXpicRecoverySupportedAttr.getValue() != null) {
				isHighSlotXpicRecoverySupported = isHighSlotXpicRecoverySupportedAttr.getBooleanValue();
			}

			// Each slot shows either the multipreamble companion slot or the plain XPIC companion
			// slot, never both, depending on whether XPIC recovery is supported for that slot.
			changeAttributesVisibility(sourceContext, isLowSlotXpicRecoverySupported, LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT);
			changeAttributesVisibility(sourceContext, !isLowSlotXpicRecoverySupported, "LowSlotXpicCompanionSlot");
			changeAttributesVisibility(sourceContext, isHighSlotXpicRecoverySupported, HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT);
			changeAttributesVisibility(sourceContext, !isHighSlotXpicRecoverySupported, "HighSlotXpicCompanionSlot");

			// Cached for updateXpicComPos, which reads the form model from it rather than from the
			// attribute list.
			formViewer = UIUtils.getActiveFormViewer("Xpic");
			final boolean xpicEnabled = xpic.getBooleanValue();
			final MOID radioTerminalMoid = getTerminalMoid(list);

			if (radioTerminalMoid != null) {

				// A source MOID whose id contains ":farEnd" belongs to the far end, which selects
				// the far-end MMU.
				final boolean isFarEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
				final MOID mmuMoid = RLMoidHelper.getMMUMoid(radioTerminalMoid, isFarEnd, false);
				final Attribute protModeAttr = list.getAttribute("ProtectionMode");

				if (protModeAttr != null && protModeAttr.getValue() != null) {
					final int protMode = ((AxxEnum) protModeAttr.getValue()).value();

					if (MMUUtil.mmuIsCNX10(mmuMoid)) {

						// On CNX10 MMUs the companion slot is shown only in protection mode 6 with
						// a CN510 R2 MMU and XPIC on; other MMUs show it whenever XPIC is on.
						final boolean showCompSlot = (protMode == 6) && MMUUtil.mmuIsCN510_R2(mmuMoid) && xpicEnabled;

						changeAttributesVisibility(sourceContext, showCompSlot, isLowSlotXpicRecoverySupported ? LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT : "LowSlotXpicCompanionSlot");
						changeAttributesVisibility(sourceContext, showCompSlot, isHighSlotXpicRecoverySupported? HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT : "HighSlotXpicCompanionSlot");
					} else {

						changeAttributesVisibility(sourceContext, xpicEnabled, isLowSlotXpicRecoverySupported ? LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT : "LowSlotXpicCompanionSlot");
						changeAttributesVisibility(sourceContext, xpicEnabled, isHighSlotXpicRecoverySupported? HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT : "HighSlotXpicCompanionSlot");
					}

				}
			}
			// A missing low slot MMU attribute or value throws here and ends evaluation, so the
			// constraint update below is skipped.
			try {
				final Attribute lowSlotMmu = (Attribute) list.getAttribute(LOWSLOTMMU);
				final String lowSlotMmuMocMoi = (String) lowSlotMmu.getValue();
				// The slot number is the text after the last "/" of the MocMoi string, e.g.
				// "a/b/7" gives "7".
				final String lowSlot = lowSlotMmuMocMoi.substring(lowSlotMmuMocMoi.lastIndexOf("/") + 1);

				// Slots 10 and 13 never get the companion constraint update.
				if ("10".equals(lowSlot) || "13".equals(lowSlot)) {
					return null;
				}
			} catch (final NullPointerException e) {
				return null;
			}

			// only for the near end
			if (sourceContext instanceof MOID && !((MOID) sourceContext).getObjectId().toString().contains("farEnd")) {

				// Constraint adjustment runs only on the near end, so cachedmode only tracks
				// near-end mode changes.
				updateXpicComPos(list);
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 *
	 * @param cons
	 * @param lowSlotNum
	 * @param highSlotNum
	 * @param val
	 * @param MmuXpicPos
	 *
	 * Set the Xpic companion values to the label(string) and the actual values(ordinals) the user is left with
	 *
	 */
	private void setXpicInProtected(final AxxEnum cons, final int lowSlotNum, final int highSlotNum, final int val, final AxxFormNode MmuXpicPos) {
		// No current value means there is nothing to rebuild, so the node is left untouched.
		if (MmuXpicPos.getValue() == null) {
			return;
		}
		final AxxEnumConstraint posConstarint = (AxxEnumConstraint) cons.getConstraint();
		// The constraint is cloned so removing values never alters the original enum's constraint.
		final AxxEnumConstraint tempConstraint = (AxxEnumConstraint) posConstarint.clone();
		final AxxEnum newXpicPos = new AxxEnum(val, tempConstraint);
		// Both MMU slots of the pair are removed from the choices, so in a protected mode neither
		// can be picked as companion.
		tempConstraint.removeValues(new int[] { lowSlotNum, highSlotNum });
		MmuXpicPos.setValue(newXpicPos);
	}

	/**
	 *
	 * @param cons
	 * @param highSlotNum
	 * @param highSlotLabel
	 * @param val
	 * @param MmuXpicPos
	 *
	 * Set the Xpic companion values to the label(string) and the actual values(ordinals) the user is left with
	 *
	 */
	private void setXpicUnprotected(final AxxEnum cons, final int highSlotNum, final String highSlotLabel, final int val, final AxxFormNode MmuXpicPos) {
		// Same early exit as setXpicInProtected when the node has no value.
		if (MmuXpicPos.getValue() == null) {
			return;
		}
		// gets the xpiccomp constarint object
		final AxxEnumConstraint posConstarint = (AxxEnumConstraint) cons.getConstraint();
		// clone it to keep the origional unmodified.
		final AxxEnumConstraint tempConstraint = (AxxEnumConstraint) posConstarint.clone();
		// set the cocomp in unprotected
		tempConstraint.addValue(highSlotNum, highSlotLabel, null);
		// create enum value(orinals of the AxxEnum) for the given constraint and set the value
		final AxxEnum newXpicPos = new AxxEnum(val, tempConstraint);
		MmuXpicPos.setValue(newXpicPos);
	}

	/**
	 *
	 * @param list
	 *
	 * Here all the values are initialsed acquired and set
	 *
	 */
	private void updateXpicComPos(final AttributeList list) {
		// model
		final AxxFormModel formModel = formViewer.getModel();
		// protection mode
		final AxxFormNode mode = formModel.getNode("ProtectionMode");
		// xpic slots
		final AxxFormNode lowMmuXpicPos = formModel.getNode("LowSlotXpicCompanionSlot");
		final AxxFormNode highMmuXpicPos = formModel.getNode("HighSlotXpicCompanionSlot");
		// Moc of MMUS
		final Attribute lowSlotMmu = (Attribute) list.getAttribute(LOWSLOTMMU);
		final Attribute highSlotMmu = (Attribute) list.getAttribute(HIGHSLOTMMU);

		// Slot numbers stay 0 if either MMU attribute is absent or the high slot value is empty,
		// so later comparisons then use 0.
		String lowSlot = null;
		String highSlot = null;
		int lowSlotNumber = 0;
		int highSlotNumber = 0;
		AxxEnum lowSlotXpicPos = null;
		AxxEnum highSlotXpicPos = null;
		int lowXpicPosVal = 0;
		int highXpicPosVal = 0;

		// The form node's value is read here, not the list attribute, so an edit not yet committed
		// is seen.
		final AxxEnum protectionValue = (AxxEnum) mode.getValue(); // current protection mode
		if (protectionValue == null) {
			return;
		}

		// finds the low and high numbers of the and sets the low and high slot number
		if (lowSlotMmu != null && highSlotMmu != null && !highSlotMmu.getValue().toString().equals("")) {
			final String lowSlotMMUMocMoi = (String) lowSlotMmu.getValue();
			lowSlot = lowSlotMMUMocMoi.substring(lowSlotMMUMocMoi.lastIndexOf("/") + 1);
			lowSlotNumber = Integer.valueOf(lowSlot);

			final String highSlotMMUMocMoi = (String) highSlotMmu.getValue();
			highSlot = highSlotMMUMocMoi.substring(highSlotMMUMocMoi.lastIndexOf("/") + 1);
			highSlotNumber = Integer.valueOf(highSlot);
		}
		// Companion values are read only when both nodes have a value; otherwise positions stay 0
		// and the enums stay null.
		if (lowMmuXpicPos.getValue() != null && highMmuXpicPos.getValue() != null) {
			lowSlotXpicPos = (AxxEnum) lowMmuXpicPos.getValue(); // current value of low slot companion slot
			// ordinals of the lowslot enum
			lowXpicPosVal = (Integer) lowSlotXpicPos.getValue();
			// high slot enum values
			highSlotXpicPos = (AxxEnum) highMmuXpicPos.getValue(); // current value of high slot companion slot
			highXpicPosVal = (Integer) highSlotXpicPos.getValue();

		}

		// value of protection mode
		final String protectionMode = protectionValue.getLabel();

		// if the protection mode is edited from the gui and its not the default("not applicable"),
		// adjust the companion slot enum constraints
		if (mode.isEdited() && !protectionMode.contains(NA)) {
			// in case you are not sitting on 1+0 or 'Enhanced Radio Link Bonding' and modify RL
			if (!protectionMode.contains(ONEPLUSZERO) && !protectionMode.contains(ERLB) && lowSlotMmu != null && !(highSlotMmu == null)) {
				// A low-slot companion pointing at the high slot is no longer allowed once
				// protected, so it is reset to 0; otherwise the current choice is kept.
				if (lowXpicPosVal == highSlotNumber) {
					setXpicInProtected(lowSlotXpicPos, lowSlotNumber, highSlotNumber, 0, lowMmuXpicPos);
				} else {
					setXpicInProtected(lowSlotXpicPos, lowSlotNumber, highSlotNumber, lowXpicPosVal, lowMmuXpicPos);
				}
				if (highXpicPosVal == lowSlotNumber) {
					setXpicInProtected(highSlotXpicPos, lowSlotNumber, highSlotNumber, 0, highMmuXpicPos);
				} else {
					setXpicInProtected(highSlotXpicPos, lowSlotNumber, highSlotNumber, highXpicPosVal, highMmuXpicPos);
				}
			}

			// In 1+0 only the low slot gets the high slot added back as a companion.
			if (protectionMode.contains(ONEPLUSZERO)) {
				setXpicUnprotected(lowSlotXpicPos, highSlotNumber, highSlot, lowXpicPosVal, lowMmuXpicPos);
			}

			// transitions between 1+0/1+1 and 'Enhanced Radio Link Bonding', based on the previous mode
			if (!cachedmode.equals("unavailable")) {
				// Entering Enhanced Radio Link Bonding from 1+0 or 1+1 lets each slot use the
				// other as companion.
				if ((cachedmode.contains(ONEPLUSONE) || cachedmode.contains(ONEPLUSZERO)) && protectionMode.contains(ERLB)) {
					setXpicUnprotected(lowSlotXpicPos, highSlotNumber, highSlot, lowXpicPosVal, lowMmuXpicPos);
					setXpicUnprotected(highSlotXpicPos, lowSlotNumber, lowSlot, highXpicPosVal, highMmuXpicPos);
				}
				// Leaving Enhanced Radio Link Bonding for 1+1 removes the pair slots again,
				// resetting any companion set to the other slot.
				if (cachedmode.contains(ERLB) && protectionMode.contains(ONEPLUSONE) && !(lowSlotMmu == null) && !(highSlotMmu == null)) {
					if (lowXpicPosVal == highSlotNumber) {
						setXpicInProtected(lowSlotXpicPos, lowSlotNumber, highSlotNumber, 0, lowMmuXpicPos);
					} else {
						setXpicInProtected(lowSlotXpicPos, lowSlotNumber, highSlotNumber, lowXpicPosVal, lowMmuXpicPos);
					}
					if (highXpicPosVal == lowSlotNumber) {
						setXpicInProtected(highSlotXpicPos, lowSlotNumber, highSlotNumber, 0, highMmuXpicPos);
					} else {
						setXpicInProtected(highSlotXpicPos, lowSlotNumber, highSlotNumber, highXpicPosVal, highMmuXpicPos);
					}
				}
			}
		}
		// Updated on every near-end call, edited or not, so the next transition compares against
		// the latest mode.
		cachedmode = protectionMode;

	}

	/**
	 * Returns the terminal MOID.
	 *
	 * @param list Mutable MIO attributes.
	 * @return Terminal MOID.
	 */
	private MOID getTerminalMoid(final AttributeList list) {
		final Attribute moidObj = list.getAttribute(TERMINAL_MOID);
		return (moidObj != null) ? (MOID) moidObj.getValue() : null;
	}

	@Override
	public String getDestinationAttributeName() {
		return "LowSlotXpicCompanionSlot";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "Xpic", TERMINAL_MOID };
	}
}
