/*
 * Disables low-slot MMU attributes through the inherited disableAttributes, plus
 * LowSlotXpicCompanionSlot, when operational status is 3 or 2 or admin status is 2.
 * LowSlotMMUNotifications is switched by the admin status. Unlike the high-slot RAU rule, it
 * passes false to disableAttributes.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LowSlotMMUOoSRule extends AbstractOoSRule {

    public AttributeList evaluate(final Object userData, final AttributeList attributes,
            final IContextProvider callback, final Object object) {
        Attribute operStatusAttr = attributes.getAttribute("LowSlotMMUOperStatus");
        Object value = operStatusAttr.getValue();
        // Unlike the admin status, a null operational status has no default and ends the rule with
        // no state change.
        if (value == null) {
            return null;
        }
        final int operStatus = ((AxxEnum) operStatusAttr.getValue()).value();
        final Attribute adminStatusAttr = attributes.getAttribute("LowSlotMMUAdminStatus");
        // Used when the admin status is missing or not an AxxEnum, and it disables both the group
        // and the notifications.
        int adminStatus = 2;
        try {
            if (adminStatusAttr != null && adminStatusAttr.getValue() != null) {
                adminStatus = ((AxxEnum) adminStatusAttr.getValue()).value();
            }
        } catch (ClassCastException cce) {
            // Not an Enum
        }

        final MOID moid = (MOID) userData;
        if (operStatus == 3 || operStatus == 2 || adminStatus == 2) {
            disableAttributes(moid, false);
            disableAttribute(moid, "LowSlotXpicCompanionSlot");
            if (adminStatus == 2) {
                disableAttribute(moid, "LowSlotMMUNotifications");
            }
        }

        // Runs after the disable block, so admin status 1 with operational status 2 ends with
        // notifications enabled.
        if (adminStatus == 1) {
            enableAttribute(moid, "LowSlotMMUNotifications");
        }
        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        return "LowSlotMMUNotifications";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "LowSlotMMUOperStatus" };
    }
}
