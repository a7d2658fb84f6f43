package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * This class is responsible for populating the channel spacing value
 */
public class ChannelSpacingRule extends AbstractBitPipeCapacityRule {
    /**
     * Retrieve Channel Spacing List
     *
     * @param attributes the list of attributes
     */
    protected void updateValue(AttributeList attributes) {

        // Reads from the inherited attributeList field; the attributes parameter is not used.
        Attribute channelSpacing = attributeList.getAttribute(getChannelSpacingName());
        Attribute adaptive = attributeList.getAttribute(getAdaptiveName());
        Attribute xpic = attributeList.getAttribute(getXPIC_Name());

        AxxEnum selectedChannelSpacing = (AxxEnum) channelSpacing.getValue();
        boolean selectedAdaptive = adaptive.getBooleanValue();
        boolean selectedXPIC = xpic.getBooleanValue();

        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        // The current spacing is passed in, presumably so the manager can keep it when it is still
        // valid for the XPIC and adaptive combination.
        AxxEnum newChannelSpacing = capabilityManager.getChannelSpacing(terminalMoid, selectedXPIC, selectedAdaptive,
                selectedChannelSpacing);

        // Fires only when the spacing changed, which avoids needless re-evaluation of the
        // dependent rules.
        if (!compareAxxEnum(selectedChannelSpacing, newChannelSpacing)) {

            propertyValueChange(context, newChannelSpacing, newChannelSpacing, null);
        }
    }

    /**
     * @return the list attribute names on which this rule depends on
     */
    public String[] getSourceAttributeNames() {
        // Only XPIC and Adaptive trigger this rule, so changes to the capacity attributes never
        // recompute the spacing.
        return new String[] { getXPIC_Name(), getAdaptiveName() };
    }

    /**
     * @return destination attribute
     */
    public String getDestinationAttributeName() {
        return getChannelSpacingName();
    }

    /**
     * @return the Channel Spacing attribute name
     */
    protected String getChannelSpacingName() {
        return "ChannelSpacing";
    }

    /**
     * @return the Bit Pipe Capacity Modulation attribute name.
     */
    protected String getCapacityModulationName() {
        return "BitPipeCapacityModulation";
    }

    /**
     * @return attribute in terminal MO which points to row index
     */
    protected String getRowIndexName() {
        return "TerminalCapabilityRowIndex";
    }

    /**
     * @return attribute in this which points to the terminal MO
     */
    protected String getTerminalName() {
        return "TerminalMOID";
    }

    /**
     * @return attribute in this which points to bit pipe supported
     */
    protected String getBitPipeSupportedName() {
        return "BitPipeSupport";
    }

    /**
     * @return whether channel spacing is supported when bit-pipe not supported
     */
    protected String getChannelSpacingNotBitPipeSupportedName() {
        return "ChannelSpacingNotBitpipeSupport";
    }

    /**
     * @return attribute in this which points to xpic
     */
    protected String getXPIC_Name() {
        return "Xpic";
    }

    /**
     * @return attribute in this which points to adaptive
     */
    protected String getAdaptiveName() {
        return "Adaptive";
    }

    /**
     * @return attribute in this which holds maximum row index of adaptive modulation link
     */
    protected String getMaxRowIndexName() {
        return "TerminalCapabilityMaxRowIndex";
    }

    /**
     * @return the Max Bit Pipe Capacity Modulation attribute name.
     */
    protected String getMaxCapacityModulationName() {
        return "MaxCapacityModulation";
    }

    /**
     * @return the Min Bit Pipe Capacity Modulation attribute name.
     */
    protected String getMinCapacityModulationName() {
        return "MinBitPipeCapacityModulation";
    }
}
