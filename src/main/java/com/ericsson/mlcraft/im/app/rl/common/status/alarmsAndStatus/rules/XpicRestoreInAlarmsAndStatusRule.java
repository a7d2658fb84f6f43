/*
 * Controls the near- or far-end XPIC restore button on AlarmsAndStatus, and the enabled state of
 * the low- and high-slot transmitter status attributes. evaluate takes the end from the subject
 * MOID and returns early for a far end that is reported out of contact. It reads ProtectionMode
 * from the source values, ChannelModeOperStatus from the radio terminal config reached through
 * ConfigRadioLink, and Xpic from the AlarmsAndStatusTerminal for that end. The isFarEnd field is
 * shared state: evaluate sets it and getDestinationAttributeName reads it, so the destination name
 * follows the most recent evaluate call.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicRestoreInAlarmsAndStatusRule extends EnhancedAbstractDefaultRule {

    private static Logger logger = Logger.getLogger();

    /**
     * Holds false until the first evaluate call, so getDestinationAttributeName gives the near-end
     * name before then.
     */
    private boolean isFarEnd = false;

    private static final String ALARM_AND_STATUS_TERMINAL_CLS = "com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal";

    public AttributeList evaluate(Object any, AttributeList fromAttributeValues, IContextProvider callback, Object obj) {
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        MOID alarmsAndStatusMOID = null;
        MOID nearEndAlarmsAndSatusTerminalMOID = null;
        MOID currentTerminalMOID = (MOID) any;
        MOID currentAlarmsAndSatusTerminalMOID = null;
        this.isFarEnd = currentTerminalMOID.getObjectId().getId().indexOf(":farEnd") >= 0;
        Attribute farEndInContactAtt = fromAttributeValues.getAttribute("FarEndInContact");
        // Only an explicit false FarEndInContact stops the far end. A missing attribute lets it
        // continue.
        if (this.isFarEnd && farEndInContactAtt != null && !farEndInContactAtt.getBooleanValue()) {
            return null;
        }
        MOID radioTerminalMOID = getRadioTerminalMOID(currentTerminalMOID.getObjectId(), currentTerminalMOID.getResourceId());
        AxxEnum protectionMode = null;
        AxxEnum channelModeOperStatus = null;
        // Any failure here is logged only. protectionMode or channelModeOperStatus may then stay
        // null, and a null channel status keeps the button hidden.
        try {
            Attribute protectionModeAtt = fromAttributeValues.getAttribute("ProtectionMode");
            protectionMode = ((AxxEnum) protectionModeAtt.getValue());
            channelModeOperStatus = (AxxEnum) mgtService.getAttribute(radioTerminalMOID, "ChannelModeOperStatus");
        } catch (Exception e) {
            logger.error(e);
        }
        // The AlarmsAndStatus and near-end terminal MOIDs keep the last match. The terminal for
        // the current end keeps the first match, because of the null check.
        for (int i = 0; i < callback.getContexts().length; i++) {
            MOID moid = (MOID) callback.getContexts()[i];
            String className = moid.getClassname();
            if ("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus".equals(className)) {
                alarmsAndStatusMOID = moid;
            } else if ("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal".equals(moid.getClassname())
                    && moid.getObjectId().getId().indexOf(":nearEnd") >= 0) {
                nearEndAlarmsAndSatusTerminalMOID = moid;
            }
            if (currentAlarmsAndSatusTerminalMOID == null) {
                currentAlarmsAndSatusTerminalMOID = getAlarmsAndStatusTerminal(moid, this.isFarEnd);
            }
        }
        boolean xpicEnabledInGUI = false;
        // When the Xpic read fails the flag stays false, which hides the button.
        try {
            xpicEnabledInGUI = ((Boolean) mgtService.getAttribute(currentAlarmsAndSatusTerminalMOID, "Xpic")).booleanValue();
        } catch (OperationException e) {
            logger.error(e);
        } catch (MBeanException e) {
            logger.error(e);
        }
        boolean visible = false;
        // Visible needs all of: Xpic true, a channel status that is present and not NAEnum, a
        // protection mode of 2, 5 or 6, and a channel status value other than 2. Example: Xpic
        // true, protection 5, channel status 1 gives visible.
        if (xpicEnabledInGUI && channelModeOperStatus != null && channelModeOperStatus.getValue() != null
                && channelModeOperStatus.compareTo(new AxxEnum("NAEnum")) != 0) {
            visible = (isSupportXPICRestoreProtMode(protectionMode)) && (xpicEnabledInGUI) && channelModeOperStatus.value() != 2;
        } else {
            visible = false;
        }

        // All three attribute names switch between the near-end and far-end forms together.
        String restoreButton = this.isFarEnd ? "FarEndXpicRestoreButton" : "NearEndXpicRestoreButton";
        String transmitterButton = this.isFarEnd ? "FarEndLowSlotTransmitterStatus" : "LowSlotTransmitterStatus";
        String highTransmitterButton = this.isFarEnd ? "FarEndHighSlotTransmitterStatus" : "HighSlotTransmitterStatus";

        // The high-slot enable step runs whether or not the button is visible. It is skipped for
        // protection modes 999 and 2.
        if (protectionMode.value() != 999 && protectionMode.value() != 2) {
            if (this.isHSInService(currentTerminalMOID)) {
                enableAttributes(getMoid4HighTransmitterButton(currentTerminalMOID, nearEndAlarmsAndSatusTerminalMOID), highTransmitterButton);
            } else {
                disableAttributes(getMoid4HighTransmitterButton(currentTerminalMOID, nearEndAlarmsAndSatusTerminalMOID), highTransmitterButton);
            }
        }

        // When visible, the low-slot transmitter is disabled on the near-end terminal even for the
        // far-end button. Protection mode 6 also disables the high slot, which overrides the
        // enable above.
        if (visible) {
            showAttributes(alarmsAndStatusMOID, restoreButton);
            disableAttributes(nearEndAlarmsAndSatusTerminalMOID, transmitterButton);
            if (protectionMode.value() == 6) {
                disableAttributes(getMoid4HighTransmitterButton(currentTerminalMOID, nearEndAlarmsAndSatusTerminalMOID), highTransmitterButton);
            }
        } else {
            // Hiding the button does not re-enable the transmitter attributes.
            hideAttributes(alarmsAndStatusMOID, restoreButton);
        }

        return null;
    }

    /**
     * For a CN terminal the high-slot attribute sits on the near-end AlarmsAndStatusTerminal. For
     * any other terminal it sits on the subject itself.
     */
    private MOID getMoid4HighTransmitterButton(MOID terminalMoid, MOID nearEndAlarmsAndSatusTerminalMOID) {
        return MMUUtil.isCN(terminalMoid) ? nearEndAlarmsAndSatusTerminalMOID : terminalMoid;
    }

    /**
     * Both statuses default to 1 when they cannot be read. The high slot counts as in service
     * unless the oper status is 2 or 3 or the admin status is 2. Example: oper 1, admin 2 returns
     * false.
     */
    private boolean isHSInService(MOID terminalMOID) {
        int operStatus = 1;
        AxxEnum rauStatus = null;
        try {
            rauStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(terminalMOID, "HighSlotRAUOperStatus");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        if (rauStatus != null) {
            operStatus = Integer.parseInt(rauStatus.getValue().toString());
        }

        int adminStatus = 1;
        try {
            rauStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(terminalMOID, "HighSlotRAUAdminStatus");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        if (rauStatus != null) {
            adminStatus = Integer.parseInt(rauStatus.getValue().toString());
        }
        return (operStatus != 3) && (operStatus != 2)
                && (adminStatus != 2);
    }

    /**
     * A null mode gives false. Only modes 2, 5 and 6 allow the restore.
     */
    private boolean isSupportXPICRestoreProtMode(AxxEnum protMode) {
        if (protMode == null)
            return false;
        int protModeVal = protMode.value();
        return protModeVal == 2 || protModeVal == 5 || protModeVal == 6;
    }

    /**
     * Drops the last ":" segment of the terminal id to get the ConfigRadioLink id. For example
     * "link:nearEnd" becomes "link". It then follows NearEndConfig or FarEndConfig to the radio
     * terminal. On failure the result may be null.
     */
    private MOID getRadioTerminalMOID(OID terminalOID, RID resourceId) {
        MOID radioTerminalMOID = null;
        MOID radioLinkMOID = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", terminalOID.getId().substring(
                0, terminalOID.getId().lastIndexOf(":")), resourceId);

        try {
            ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
            // Matches "nearEnd" without the colon, unlike the ":nearEnd" checks elsewhere.
            if(terminalOID.getId().contains("nearEnd")) {
                radioTerminalMOID = ((AttRef) mgtService.getAttribute(radioLinkMOID, "NearEndConfig")).getMoid();
            }
            else {
                radioTerminalMOID = ((AttRef) mgtService.getAttribute(radioLinkMOID, "FarEndConfig")).getMoid();
            }
            mgtService.getAttributes(radioTerminalMOID, new String[0]);
        } catch (OperationException e) {
            logger.error(e);
        } catch (MBeanException e) {
            logger.error(e);
        }

        return radioTerminalMOID;
    }

    /**
     * Depends on the isFarEnd value left by the last evaluate call.
     */
    @Override
    public String getDestinationAttributeName() {
        return this.isFarEnd ? "FarEndXpicRestoreButton" : "NearEndXpicRestoreButton";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ProtectionMode" };
    }

    /**
     * Returns the MOID only when it is an AlarmsAndStatusTerminal whose id carries the marker for
     * the requested end. Otherwise it returns null.
     */
    private MOID getAlarmsAndStatusTerminal(MOID moid, boolean isFarEnd) {
        MOID aAndSTerminal = null;
        if (isFarEnd
                && ALARM_AND_STATUS_TERMINAL_CLS.equals(moid.getClassname())
                && moid.getObjectId().getId().indexOf(":farEnd") >= 0) {
            aAndSTerminal = moid;
        } else if (!isFarEnd
                && ALARM_AND_STATUS_TERMINAL_CLS.equals(moid.getClassname())
                && moid.getObjectId().getId().indexOf(":nearEnd") >= 0) {
            aAndSTerminal = moid;
        }
        return aAndSTerminal;
    }
}
