/*
 * Reacts to the high-slot RAU's operational and administrative status. It disables a group of
 * attributes through the inherited disableAttributes and switches the HighSlotRAUNotifications
 * attribute off or on. Both statuses are read from the passed attribute list, and defaults are
 * used when they are absent.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class HighSlotRAUOoSRule extends AbstractOoSRule {

    public AttributeList evaluate(final Object userData, final AttributeList attributes,
            final IContextProvider callback, final Object object) {
        // Stays 3 when the attribute is missing, null or not an AxxEnum, and 3 takes the disabling
        // branch below.
        int operStatus = 3;
        Attribute attr = attributes.getAttribute("HighSlotRAUOperStatus");
        try {
            if (attr != null && attr.getValue() != null) {
                operStatus = ((AxxEnum) attr.getValue()).value();
            }
        } catch (ClassCastException cce) {
            // Not an Enum
        }

        // Stays 2 when unreadable, which disables both the group and the notifications, and never
        // reaches the enable at the end.
        int adminStatus = 2;
        attr = attributes.getAttribute("HighSlotRAUAdminStatus");
        try {
            if (attr != null && attr.getValue() != null) {
                adminStatus = ((AxxEnum) attr.getValue()).value();
            }
        } catch (ClassCastException cce) {
            // Not an Enum
        }

        final MOID moid = (MOID) userData;
        // Example: operStatus 1 with adminStatus 1 skips this block and only enables
        // notifications. operStatus 3 with adminStatus 1 disables the group, but notifications are
        // still enabled below.
        if (operStatus == 3 || operStatus == 2 || adminStatus == 2) {
            disableAttributes(moid, true);
            if (adminStatus == 2) {
                disableAttribute(moid, "HighSlotRAUNotifications");
            }
        }

        if (adminStatus == 1) {
            enableAttribute(moid, "HighSlotRAUNotifications");
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "HighSlotRAUOperStatus" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "HighSlotOutputPower_2";
    }
}
