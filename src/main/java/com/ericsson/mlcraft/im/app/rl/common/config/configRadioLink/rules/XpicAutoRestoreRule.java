/*
 * Sets whether the low and high slot XPIC auto restore attributes are visible. Each slot's
 * attribute is shown only when all three hold: the base rule reports XPIC recovery enabled for
 * that slot, Xpic is true, and that slot's companion slot enum is non-zero. Any exception ends
 * evaluation early, and the rule always returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This class controls visibility of Xpic AutoRestore
 * 
 * 
 */

public class XpicAutoRestoreRule extends XpicMultipreambleBaseRule implements AC {

    private static final String HIGH_SLOT_XPIC_AUTO_RESTORE = "HighSlotXpicAutoRestore";

    private static final String LOW_SLOT_XPIC_AUTO_RESTORE = "LowSlotXpicAutoRestore";

    @Override
    public AttributeList evaluate(final Object sourceContext,
            final AttributeList attributes, final IContextProvider callback,
            final Object userData) {
        try {

            final Attribute isXpicEnable = attributes
                    .getAttribute("Xpic");

            // The false flag selects the low slot for both base-class lookups, and && stops at the
            // first false test.
            changeAttributesVisibility(
                    sourceContext,
                    this.isXPICRecoveryEnabled(attributes, false)
                            && isXpicEnable.getBooleanValue()
                            && ((AxxEnum) getXpicCompanionSlot(attributes, false).getValue()).value() != 0,
                            LOW_SLOT_XPIC_AUTO_RESTORE);
            // Runs only if the low slot call did not throw, and passes true to ask about the high
            // slot.
            changeAttributesVisibility(
                    sourceContext,
                    this.isXPICRecoveryEnabled(attributes, true)
                            && isXpicEnable.getBooleanValue()
                            && ((AxxEnum) getXpicCompanionSlot(attributes, true).getValue()).value() != 0,
                            HIGH_SLOT_XPIC_AUTO_RESTORE);

        } catch (Exception e) {
        }

        return null;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDestinationAttributeName() {
        // Only the high slot name is given as destination, though evaluate sets the low slot's
        // visibility too.
        return HIGH_SLOT_XPIC_AUTO_RESTORE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getSourceAttributeNames() {
        // The rule fires on changes to its own auto restore attributes and on the Xpic attribute
        // it reads.
        return new String[] { "HighSlotXpicAutoRestore",
                "LowSlotXpicAutoRestore", "Xpic" };
    }

}
