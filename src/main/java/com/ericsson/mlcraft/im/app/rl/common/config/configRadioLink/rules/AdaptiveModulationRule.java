/*
 * Controls which adaptive modulation capacity attributes are visible for a config radio link
 * context, and locks the Adaptive checkbox when AdMod cannot be used. evaluate stores the source
 * MOID, then updateCapacityGUIControls derives visibility from AdaptiveSupport, Adaptive,
 * AdaptiveManualMode and SpectrumEfficiencyClass. After that, Adaptive is disabled if the NE's
 * SystemType reads as 2 or the low-slot MMU is a POD class. admodANSI asks the management server
 * each time it is called, and it may be called twice per evaluation.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule controls the visibility of the Adaptive Modulation (AdMod) capacity attributes; it takes
 * into account AdMod support, the "AdMod" checkbox and the "AdMod Manual Mode" dropdown. AdMod is
 * disabled for ANSI systems and POD terminals.
 * 
 */
public class AdaptiveModulationRule extends EnhancedAbstractDefaultRule implements IMC,
        ConfigureRadioLinkConstants {

    /**
     * Shown when AdMod is supported and enabled; the fixed capacity controls are hidden instead.
     */
    private String[] ADMOD_ENABLED_SHOW_ATTRS = new String[] { "MinBitPipeCapacityModulation",
            "MinEthernetCapacityGroup", "MaxEthernetCapacityGroup", "MaxCapacityModulationGroupIcon",
            "MaxCapacityModulation" };

    /**
     * Shown when AdMod is supported but off. It does not overlap the hide list below, so
     * hide-then-show order has no conflict.
     */
    private String[] ADMOD_DISABLED_SHOW_ATTRS = new String[] { "BitPipeCapacityModulation",
            "EthernetCapacityGroup" };

    private String[] ADMOD_DISABLED_HIDE_ATTRS = new String[] { "SpectrumEfficiencyClass",
            "MinBitPipeCapacityModulation", "MinEthernetCapacityGroup", "MaxEthernetCapacityGroup",
            "MaxCapacityModulationGroupIcon", "MaxCapacityModulation" };

    /**
     * Holds the latest source context and is overwritten by every evaluate.
     */
    private MOID neOrFeMOID = null;

    /**
     * Evaluate the rule.
     */
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributes,
            IContextProvider callback, Object userData) {

        neOrFeMOID = (MOID) sourceContext;
        // Visibility is settled before the Adaptive checkbox may be disabled below.
        updateCapacityGUIControls(attributes, neOrFeMOID);

        boolean farEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
        Attribute terminal = attributes.getAttribute("TerminalMOID");
        MOID terminalMOID = terminal == null ? null : (MOID) terminal.getValue();
        
        // The ANSI and POD checks are independent; either one alone disables Adaptive.
        if (admodANSI(neOrFeMOID)) {
            disableAttributes(neOrFeMOID, "Adaptive");
        }
        
        if(isPOD(terminalMOID, farEnd)) {
            disableAttributes(neOrFeMOID, "Adaptive");
        }

        return null;
    }

    private boolean admodANSI(MOID crlMoid) {

        // SystemType is read from the NE that owns the given context, not from the context itself.
        MOID nemoid = MgtUtil.getInstance().getNe(crlMoid);

        AxxEnum att = null;

        try {
            // On failure att stays null and the system is not treated as ANSI.
            att = (AxxEnum) MgtUtil.getInstance().getAttribute(nemoid, "SystemType");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }

        if (att == null) {
            return false;
        }

        Integer i = (Integer) att.getValue();

        // Only a SystemType value of 2 returns true; any other value, a null result or a failed
        // read returns false.
        if (i == 2) {
            return true;
        }
        return false;
    }

    private void updateCapacityGUIControls(AttributeList attributes, MOID neOrFeMOID) {

        Attribute adModSupportedAttr = attributes.getAttribute("AdaptiveSupport");
        // A missing AdaptiveSupport attribute counts as unsupported.
        Boolean adModSupported = adModSupportedAttr != null ? adModSupportedAttr.getBooleanValue()
                : false;

        Attribute adModEnabledAttr = attributes.getAttribute("Adaptive");
        Boolean adModEnabled = false;
        // Adaptive is read only when AdMod is supported, so unsupported always means not enabled.
        if (adModSupported) {
            adModEnabled = adModEnabledAttr != null ? adModEnabledAttr.getBooleanValue() : false;
        }
        if (adModSupported) {
            showAttributes(neOrFeMOID, "AdaptiveGroup");
            Attribute adModManualModeAttr = attributes.getAttribute("AdaptiveManualMode");
            // Returning here also skips the enabled and disabled block below, so the capacity
            // attributes keep whatever visibility they had.
            if (adModManualModeAttr.getValue() == null) {
                return;
            }
            int modeCode = ((AxxEnum) adModManualModeAttr.getValue()).value();
            // Mode codes 3 and 4 both count as manual mode; other codes do not.
            boolean adModManualMode = (modeCode == 3 || 
                                       modeCode == 4);
            if (adModManualMode) {
                showAttributes(neOrFeMOID, "AdaptiveManualModeText");
                disableAttributes(neOrFeMOID, "ChannelSpacingOrBitpipeGroup");

            } else {
                hideAttributes(neOrFeMOID, "AdaptiveManualModeText");
            }
        } else {
            // With no AdMod support everything is hidden here, and neither branch below runs
            // because both require support.
            hideAttributes(neOrFeMOID, "AdaptiveGroup", "AdaptiveManualModeText",
                    "SpectrumEfficiencyClass", "MinBitPipeCapacityModulation",
                    "MinEthernetCapacityGroup", "MaxEthernetCapacityGroup",
                    "MaxCapacityModulationGroupIcon", "MaxCapacityModulation");
        }
        if (adModSupported && adModEnabled) {
            Attribute spectrumEfficiencyClassAttr = attributes.getAttribute("SpectrumEfficiencyClass");
            AxxEnum sec = spectrumEfficiencyClassAttr != null ? (AxxEnum) spectrumEfficiencyClassAttr.getValue() : null;

            // SpectrumEfficiencyClass is shown only for non-ANSI systems whose enum constraint
            // offers at least one label.
            if (!admodANSI(neOrFeMOID)
                    && (sec != null && ((AxxEnumConstraint) sec.getConstraint()).getLabels().length != 0)) {
                showAttributes(neOrFeMOID, "SpectrumEfficiencyClass");
            } else {
                hideAttributes(neOrFeMOID, "SpectrumEfficiencyClass");
            }
            showAttributes(neOrFeMOID, ADMOD_ENABLED_SHOW_ATTRS);
            hideAttributes(neOrFeMOID, "BitPipeCapacityModulation", "EthernetCapacityGroup");
        } else if (adModSupported && !adModEnabled) {
            hideAttributes(neOrFeMOID, ADMOD_DISABLED_HIDE_ATTRS);
            showAttributes(neOrFeMOID, ADMOD_DISABLED_SHOW_ATTRS);
        }
    }

    @Override
    public String getDestinationAttributeName() {
        return "AdaptiveGroup";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {};
    }
    
    private boolean isPOD(MOID radioTerminalMoid, boolean farEnd) {
        // Exact class-name match. The far-end variant is chosen by the farEnd flag, and the
        // low-slot MMU is checked.
        String cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0";
        if (farEnd) {
            cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End";
        }
        MOID mmuMoid = getMMUMoid(radioTerminalMoid, farEnd, false);
        
        if (mmuMoid != null && mmuMoid.getClassname().equals(cls)) {
            return true;
        }
        return false;
    }
    
    /** 
     * @param farEnd True if it is a far end terminalMoid
     * @param highSlot True if it is a high slot MMU.
     * @return The MOID of the MMU
     */
    private MOID getMMUMoid(MOID radioTerminalMoid, boolean farEnd, boolean highSlot)
    {
        return RLMoidHelper.getMMUMoid(radioTerminalMoid, farEnd, highSlot);
    }
}
