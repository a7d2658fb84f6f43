/*
 * Decides which transmitter group attributes to show on an alarms-and-status view, based on the
 * ProtectionMode value. The source context id containing ":farEnd" selects the far-end branch;
 * otherwise the near-end branch runs. Each branch scans the callback's contexts for the
 * AlarmsAndStatus object and the terminal object for the same end. It then checks the network
 * element class and calls showAttributes with a group name that depends on whether the mode equals
 * HOT. Every path returns null, so the rule acts only through showAttributes.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule controls visibility of certain not editable attributes, related to Protection. If protection mode
 * is set to HOT, then attributes which are related to protection are visible.
 * 
 */
public class ShowTransmitterRuleMLCN extends EnhancedAbstractDefaultRule {

    /**
     * Compared with the integer value of the ProtectionMode enum; any other value selects the
     * NoProtection group.
     */
    private static final int HOT = 3;

    public AttributeList evaluate(final Object sourceContext, final AttributeList list, final IContextProvider callback,
            final Object userData) {
        // check if sourceContext is farEnd or nearEnd
        final boolean isFarEnd = ((MOID)sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
        MOID alarmsAndStatusMoid = null;
        MOID terminalMoid = null;
        if (!isFarEnd) {

            // If several contexts match the same class, the last match in the array is kept.
            for (int i = 0; i < callback.getContexts().length; i++) {
                final MOID moid = (MOID)callback.getContexts()[i];
                if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                    alarmsAndStatusMoid = moid;
                } else if (moid.getClassname().compareTo(AlarmsAndStatusTerminal.class.getName()) == 0) {
                    // get near end
                    if (moid.getObjectId().getId().indexOf(":nearEnd") >= 0) {
                        terminalMoid = moid;
                    }
                }
            }
            // check if MLCN
            final MOID eqrootMoid = IMUtil.getInstance().getNe(
                    new MOID(null, "eqroot", alarmsAndStatusMoid.getResourceId()));
            // get protection mode:if it is HOT, show protection related attributes
            final Attribute protModeAttr = list.getAttribute("ProtectionMode");
            // Read before the MLCN check, so the mode is taken from the passed list even when the
            // method then returns early.
            final int protMode = ((AxxEnum)protModeAttr.getValue()).value();
            // if MLCN and protection mode is HOT
            if (!eqrootMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
                return null;
            }
            // Both contexts must be present before any group is shown; on the near end the
            // terminal is only checked for presence, not used.
            if (terminalMoid == null || alarmsAndStatusMoid == null) {
                return null;
            }
                // For example, a mode of 3 shows the near-end protection group and the group-id
                // label; a mode of 1 shows only the NoProtection group.
                if (protMode == HOT) {
                    // we need to show
                    showAttributes(alarmsAndStatusMoid, "MLCNTransmitterGroupNearEndProtection");

                    // change name of label for group id
                    showAttributes(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_NEAR_END_GROUP_ID");
                } else {
                    showAttributes(alarmsAndStatusMoid, "MLCNTransmitterGroupNearEndNoProtection");
                }
        } else { // far end

            for (int i = 0; i < callback.getContexts().length; i++) {
                final MOID moid = (MOID)callback.getContexts()[i];
                if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                    alarmsAndStatusMoid = moid;
                } else if (moid.getClassname().compareTo(AlarmsAndStatusTerminal.class.getName()) == 0) {
                    // get far end
                    if (moid.getObjectId().getId().indexOf(":farEnd") >= 0) {
                        terminalMoid = moid;
                    }
                }
            }

            // The far-end terminal is required here because its NEType attribute decides the
            // network element type.
            if (terminalMoid == null || alarmsAndStatusMoid == null) {
                return null;
            }
            // If the read below fails, the warning is logged and this initial value matches
            // neither class name, so no group is shown.
            String neTypeClassname = "";
            final Attribute protModeAttr = list.getAttribute("ProtectionMode");
            final int protMode = ((AxxEnum)protModeAttr.getValue()).value();
            try {
                neTypeClassname = (String)MgtUtil.getInstance().getAttribute(terminalMoid, "NEType");
            } catch (final Exception e) {
                Logger.getLogger().warn(e);
            }
            // if MLCN/MLCN500 and protection mode is HOT
            if (neTypeClassname.equals("com.ericsson.mlcn.im.MLCN")
                    || neTypeClassname.equals("com.ericsson.mlcn.im.MLCN500")) {
                // Same choice as the near end, using the FarEnd group names.
                if (protMode == HOT) {
                    // we need to show
                    showAttributes(alarmsAndStatusMoid, "MLCNTransmitterGroupFarEndProtection");

                    // change name of label for group id
                    showAttributes(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_FAR_END_GROUP_ID");
                } else {
                    showAttributes(alarmsAndStatusMoid, "MLCNTransmitterGroupFarEndNoProtection");
                }
            }
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // ProtectionMode is the single input, and evaluate reads it from the list it is given.
        return new String[] {"ProtectionMode"};
    }

    @Override
    public String getDestinationAttributeName() {
        // Names TransmitterGroup as the target, although evaluate never returns a list for it.
        return "TransmitterGroup";
    }
}
