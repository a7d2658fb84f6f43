package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.client.gui.forms.AxxFormModel;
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

/**
 *  Handle visibility of CarrierID attributes on Alarms and Status:
 *  For XPIC in case there are multiple preamble used where each radio terminal
 *     has a separate preamble defaulted.
 */
public class CarrierIdOnAlarmsAndStatusRule extends EnhancedAbstractDefaultRule implements ConfigureRadioLinkConstants {

    /** Logger instance */
    private static Logger logger = Logger.getLogger();
    private ManagementServer mgtService;
    private boolean isFarEnd;
    /**
     * Constructor
     */
    public CarrierIdOnAlarmsAndStatusRule() {
        super();
        // The management service is fetched once per rule instance and reused for every lookup.
        mgtService = MgtUtil.getInstance().getMgtService();
        // Reset on each evaluate; it is also read by getRadioTerminalMoid, so evaluate must set it
        // before any terminal lookup.
        isFarEnd = Boolean.FALSE;
    }

    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList attributeList) {
        return super.isMandatoryAttributesAvailable(attributeList);
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList alarmStatusAttr, IContextProvider contextProvider,
            Object obj) {
        // Rules fired outside a form have no MOID to change visibility on, so they do nothing.
        if (contextProvider != null && contextProvider instanceof AxxFormModel) {
            MOID asTerminalMoid = (MOID) sourceContext; // MOID of the alarms and status terminal
            MOID asMoid = ((AxxFormModel) contextProvider).getMOID();
            // Look at terminal MOID ID, if it contains ":farEnd" it is far end status and alarm MO.
            isFarEnd = asTerminalMoid.toString().contains(":farEnd");
            // A far end terminal with no protection mode, or one whose label contains "not", gets
            // no carrier group changes at all.
            if (isFarEnd) {
                Attribute protectionModeAttr = alarmStatusAttr.getAttribute("ProtectionMode");
                if (protectionModeAttr == null || protectionModeAttr.getValue() == null || (((AxxEnum) protectionModeAttr.getValue()).getLabel().contains("not"))) {
                    return null;
                }
            }
            // Computed once and reused so the attributes read from the radio terminal match the
            // slots shown below.
            boolean inProtection = inProtection(alarmStatusAttr);
            /** Is XPIC used on this radio terminal? */
            if (isXpic(asTerminalMoid)) {
                // The high slot value is requested only when protected, so it is read only in that
                // case; a missing attribute leaves visibility unchanged.
                AttributeList attribute = getMultiPreambleSupportedAttr(asTerminalMoid, inProtection);
                if (attribute != null && attribute.getAttribute("LowSlotMultipreambleSupported") != null) {
                    changeAttributesVisibility(asMoid,
                            attribute.getAttribute("LowSlotMultipreambleSupported").getBooleanValue(),
                            isFarEnd ? "FarEndMLTNLowSlotXPICCarrierGroup" : "NearEndMLTNLowSlotXPICCarrierGroup");
                    if (inProtection) {
                        if (attribute.getAttribute("HighSlotMultipreambleSupported") != null) {
                            changeAttributesVisibility(asMoid,
                                    attribute.getAttribute("HighSlotMultipreambleSupported").getBooleanValue(),
                                    isFarEnd ? "FarEndMLTNHighSlotXPICCarrierGroup" : "NearEndMLTNHighSlotXPICCarrierGroup");
                        }
                    }
                }
            }
        } else {
            return null;
        }
        // This rule always answers null; its effect is only the visibility changes made above.
        return null;
    }

    /**
     * Get XPIC value from the given terminal.
     * @param asTerminalMoid
     * @return Xpic
     */
    private Boolean isXpic(MOID asTerminalMoid) {
        try {
            // A failed lookup is logged and treated as no XPIC, so the carrier groups stay as they
            // are.
            return (Boolean) mgtService.getAttribute(asTerminalMoid, "Xpic");
        } catch (final OperationException | MBeanException e) {
            logger.error(e);
        }
        return false;
    }

    /**
     * Get the 'ProtectionMode' from the given list.<br>
     * Returns true if it is set and is 3, 4 or 6.
     * @param list of attributes of alarms and status.<br>
     */
    private boolean inProtection(AttributeList list) {
        int protectionMode;
        Attribute protectionModeAtt = list.getAttribute("ProtectionMode");
        if (protectionModeAtt != null && protectionModeAtt.getValue() != null) {
            protectionMode = ((AxxEnum) protectionModeAtt.getValue()).value();
            // Modes 3, 4 and 6 count as protected here; mode 5 does not, unlike ProtModeRule,
            // which also treats 5 as protected.
            return protectionMode == 3 || protectionMode == 4 || protectionMode == 6;
        }
        return false;
    }

    /**
     * Get the multipreamble supported attributes from the Radio Terminal
     * @param asTerminalMoid, the id of the terminal to compose Radio Terminal moid
     * @param inProtection check if it is inProtection
     * @return AttributeList the attributes of Radio terminal.
     */
    private AttributeList getMultiPreambleSupportedAttr(MOID asTerminalMoid, boolean inProtection) {
        try {
            MOID radioTerminalMoid = getRadioTerminalMoid(asTerminalMoid.getObjectId(), asTerminalMoid.getResourceId());
            return mgtService.getAttributes(radioTerminalMoid, inProtection ? new String[] { "LowSlotMultipreambleSupported",
                    "HighSlotMultipreambleSupported" } : new String[] { "LowSlotMultipreambleSupported" });
        } catch (final OperationException | MBeanException e) {
            logger.error(e);
        }
        // Null tells evaluate to skip all visibility changes.
        return null;
    }

    /**
     * It takes the RadioTerminal AttrRef from RadioLink MO.<br>
     * If it does not find the attribute, the function do nothing.
     * @param oid the object id of the terminal.<br>
     * @param resourceId the resource id of the terminal.<br>
     * @return the MOID of radio terminal.<br>
     */
    private MOID getRadioTerminalMoid(OID oid, RID resourceId) {
        MOID radioTerminalMoid = null;
        // The radio link id is the terminal id cut at its last colon, e.g. "rl1:farEnd" gives
        // "rl1".
        MOID radioLinkMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", oid.getId().substring(0, oid.getId().lastIndexOf(":")),
                resourceId);
        try {
            // Which end is followed depends on isFarEnd as last set by evaluate.
            radioTerminalMoid = ((AttRef) mgtService.getAttribute(radioLinkMoid, isFarEnd ? "FarEndConfig" : "NearEndConfig")).getMoid();
            // Requests no attributes; it only makes the call against the terminal, and a failure
            // is logged with the MOID still returned.
            mgtService.getAttributes(radioTerminalMoid, new String[] {});
        } catch (final OperationException | MBeanException e) {
            logger.error(e);
        }
        return radioTerminalMoid;
    }

    @Override
    public String getDestinationAttributeName() {
        return "LowSlotXPICCarrierID";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ProtectionMode" };
    }
}
