/*
 * Drives the visibility and enablement of radio-link configuration attributes from the
 * ProtectionMode source attribute. evaluate scans the context MOIDs for the config radio link and,
 * when the source is a far-end context, the near-end one. It then toggles the destination through
 * propertyVisibilityChange on the config radio link: shown for HOT, WORK, UNPROT_SD and ERB,
 * hidden for UNPROT. Subclasses supply the destination name, and for certain names evaluate also
 * switches Tx attenuator enablement or shows and hides high-slot RF attributes. isFarEnd is reset
 * by each evaluate and is read by subclasses when they build their destination name.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Handles visibility of attributes depending on protection mode
 * 
 */
public abstract class AbstractProtRule extends EnhancedAbstractDefaultRule implements ConfigureRadioLinkConstants {
    /**
     * Protection mode codes, compared against the value() of the ProtectionMode AxxEnum.
     */
    protected static final int UNPROT = 2;
    protected static final int HOT = 3;
    protected static final int WORK = 4;
    protected static final int UNPROT_SD = 5;
    
    /**
     * Treated like the protected modes for general visibility and for enabling the high-slot
     * attenuator.
     */
    private static final int ERB = 6;
    
    /**
     * Compared for exact equality against each context's class name to find the config radio link
     * MOID.
     */
    private static final String CONFIG_RL = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink";
    
    /**
     * Instance state overwritten at the start of every evaluate, so subclass
     * getDestinationAttributeName results reflect the most recent source context.
     */
    protected boolean isFarEnd = false;
    private static final Logger logger = Logger.getLogger();
    
    public AttributeList evaluate(Object sourceContext, AttributeList attributes,
            IContextProvider contextProvider, Object userData) {
        // A source whose object id contains ":farEnd" is treated as far end; every other id is
        // treated as near end.
        isFarEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
        MOID crlMoid = null;
        MOID nearEndTerminalMOID = null;
        // If several contexts match, the last match wins, for both the config radio link and the
        // near-end MOID.
        for (int i = 0; i < contextProvider.getContexts().length; i++) {
            MOID moid = (MOID) contextProvider.getContexts()[i];
            if (moid.getClassname().compareTo(CONFIG_RL) == 0) {
                crlMoid = moid;
            }
            
            // Collected only for far-end sources, because only the FarEndHighSlotRFConfig branch
            // needs it.
            if (isFarEnd && moid.getObjectId().getId().indexOf(":nearEnd") >= 0) {
                // MOID of near end config radio link
                nearEndTerminalMOID = moid;
            }
        }
        // Without the config radio link nothing can be shown or hidden. null is also the normal
        // return value, so callers cannot tell this case apart.
        if (crlMoid == null) {
            return null;
        }
        Attribute protModeAttr = attributes.getAttribute("ProtectionMode");
        // A missing or unset protection mode leaves all attributes as they are.
        if (protModeAttr == null || protModeAttr.getValue() == null) {
            return null;
        }
        int protMode = ((AxxEnum) protModeAttr.getValue()).value();
        
        // Any code outside 2 to 6 neither shows nor hides the destination.
        if (protMode == HOT || protMode == WORK || protMode == UNPROT_SD || protMode == ERB) {
            propertyVisibilityChange(crlMoid, true, null);
        } else if (protMode == UNPROT) {
            propertyVisibilityChange(crlMoid, false, null);
        }
        
        if (getDestinationAttributeName().equals("NearEndHighSlotTxAttenuator") || getDestinationAttributeName().equals("FarEndHighSlotTxAttenuator")) {
            controlTxAttenuator((MOID) sourceContext, protMode, crlMoid);
        } else if (getDestinationAttributeName().equals("NearEndHighSlotRFConfig")) {
            // In UNPROT_SD the align-space control appears on the config radio link and the
            // high-slot transmit attributes on the source are hidden; every other mode does the
            // reverse.
            if (protMode == UNPROT_SD) {
                showAttributes(crlMoid, "NearEndHighSlotAlignSpaceWhenInSD");
                hideAttributes(sourceContext,
                        "HighSlotTxFrequency", "HighSlotPowerMode",
                        "HighSlotOutputPower", "HighSlotAtpcMaxOutputPower",
                        "HighSlotAtpcSelectedInputPowerFar",
                        "HighSlotTransmitterStatus");
            } else {
                hideAttributes(crlMoid, "NearEndHighSlotAlignSpaceWhenInSD");
                showAttributes(sourceContext,
                        "HighSlotTxFrequency", "HighSlotPowerMode",
                        "HighSlotOutputPower", "HighSlotAtpcMaxOutputPower",
                        "HighSlotAtpcSelectedInputPowerFar",
                        "HighSlotTransmitterStatus");
            }
        } else if (getDestinationAttributeName().equals("FarEndHighSlotRFConfig")) {
            // Far-end RF handling needs the near-end MOID from the contexts. Returning here also
            // skips the power-fallback check below.
            if (nearEndTerminalMOID == null) {
                return null;
            }
            if (protMode == UNPROT_SD) {
                showAttributes(crlMoid, "FarEndHighSlotAlignSpaceWhenInSD");
                hideAttributes(sourceContext,
                        "HighSlotTxFrequency", "HighSlotTransmitterStatus");
                hideAttributes(sourceContext,
                        "HighSlotPowerMode", "HighSlotOutputPower",
                        "HighSlotAtpcMaxOutputPower",
                        "HighSlotAtpcSelectedInputPowerFar",
                        "FarEndHighSlotTransmitterStatus");
            } else {
                hideAttributes(crlMoid, "FarEndHighSlotAlignSpaceWhenInSD");
                showAttributes(sourceContext, "HighSlotPowerMode",
                        "HighSlotOutputPower", "HighSlotAtpcMaxOutputPower",
                        "HighSlotAtpcSelectedInputPowerFar");
                showAttributes(sourceContext,
                        "HighSlotTxFrequency", "HighSlotTransmitterStatus");
            }
        }
        // control Fall Back to Power Mode when Unprot and SD
        if (("NEAR_OUTPUT_POWER_FALLBACK_RADIO2".equals(getDestinationAttributeName())
                || "FAR_OUTPUT_POWER_FALLBACK_RADIO2".equals(getDestinationAttributeName())) && protMode == UNPROT_SD) {
            propertyVisibilityChange(crlMoid, false, null);
        }
        return null;
    }
    
    /**
     * Enable/disable Tx attenuator depending on current protection mode, and
     * the terminal's capabilities
     */
    private void controlTxAttenuator(MOID currentTerminalMoid, int protMode,
            MOID crlMoid) {
        // The low-slot attenuator is always set from its capability first. The high slot is
        // configured only for HOT, WORK and ERB, so UNPROT leaves it unchanged.
        configTxAttenuator(currentTerminalMoid, false);
        if (protMode == UNPROT_SD) {
            propertyVisibilityChange(crlMoid, false, null);
        } else if (protMode == HOT || protMode == WORK || protMode == ERB) {
            configTxAttenuator(currentTerminalMoid, true);
        }
    }

    /**
     * If the terminal has the relevant attenuator capability, then it will be
     * enabled, otherwise disabled.
     * 
     * @param currentTerminalMoid
     *            The terminal MOID
     * @param isHighSlot
     *            <code>true</code> if we're to set high slot attenuator,
     *            <code>false</code> for low slot
     */
    private void configTxAttenuator(MOID currentTerminalMoid, boolean isHighSlot) {
        ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
        // Starts false, so if the server read throws, the target attribute is disabled rather than
        // left alone.
        Boolean isSupportedTxAttenuator = false;
        try {
            isSupportedTxAttenuator = (Boolean) mgtServer.getAttribute(
                    currentTerminalMoid, isHighSlot ? 
                            "IsSupportedHighSlotTxAttenuator" : "IsSupportedLowSlotTxAttenuator");
        } catch (OperationException e) {
            logger.error(e);
        } catch (MBeanException e) {
            logger.error(e);
        }
        
        // A null result from the server leaves the attribute's enablement unchanged.
        if (isSupportedTxAttenuator != null) {
            if (isSupportedTxAttenuator instanceof Boolean) {
                String targetAttribute = isHighSlot ?
                        "HighSlotTxAttenuator" : "LowSlotTxAttenuator";
                if (isSupportedTxAttenuator.booleanValue()) {
                    enableAttributes(currentTerminalMoid, targetAttribute);
                } else {
                    disableAttributes(currentTerminalMoid, targetAttribute);
                }
            }
        }
    }

    @Override
    public String[] getSourceAttributeNames() {
        // ProtectionMode is the only source attribute, so every mode change re-runs evaluate.
        return new String[]{"ProtectionMode"};
    }
}
