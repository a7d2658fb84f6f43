package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * Rule for evaluation of the Max Ethernet Capacity.
 */
public class MaxEthernetCapacityRule extends AbstractBitPipeCapacityRule {
    
    /**
     * Recomputes the displayed maximum Ethernet capacity from the current modulation, E1 count,
     * XPIC, adaptive and channel spacing values. All six attributes are read from the inherited
     * attributeList, not the parameter, and each must be present, or the value reads throw.
     */
    @Override
    protected void updateValue(AttributeList attributes) {
        Attribute maxCapacityModulation = attributeList.getAttribute(getMaxCapacityModulationName());
        Attribute numberOfE1 = attributeList.getAttribute(GetNoOFE1NameName());
        Attribute maxEthernetCapacityOld = attributeList.getAttribute(getMaxEthernetName());
        Attribute isXpic = attributeList.getAttribute(getXPIC_Name());
        Attribute isAdmod = attributeList.getAttribute(getAdaptiveName());
        Attribute channelSpance = attributeList.getAttribute(getChannelSpacingName());
        AxxEnum selectedMaxCapMod = (AxxEnum) maxCapacityModulation.getValue();
        AxxStepInteger selectedE1 = (AxxStepInteger) numberOfE1.getValue();
        Boolean selectedXpic = (Boolean) isXpic.getValue();
        Boolean selectedAdmod = (Boolean) isAdmod.getValue();
        AxxEnum selectedChannelSpace = (AxxEnum) channelSpance.getValue();
        String maxEthernetCapacityValueOld = (String) maxEthernetCapacityOld.getValue();
        String maxEthernetCapacity = null;
        
        // A negative E1 value marks the E1 count as not applicable, so the capacity is shown as
        // "N/A" and the capability manager is not consulted.
        if (selectedE1.value() < 0) {
            maxEthernetCapacity = "N/A";
        } else {

            TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
            maxEthernetCapacity = capabilityManager.getEthernetCapacity(terminalMoid, selectedXpic,
                    selectedAdmod, selectedChannelSpace, selectedMaxCapMod,
                    selectedE1);

            // The unit is appended to whatever the manager returns, so a null result would show as
            // "null Mbit/s".
            maxEthernetCapacity = maxEthernetCapacity + " Mbit/s";
        }
        // Fires only when the text differs from the stored one, or nothing is stored yet, to avoid
        // repeated change events for the same capacity.
        if (maxEthernetCapacityValueOld == null || !maxEthernetCapacityValueOld.equals(maxEthernetCapacity)) {
            propertyValueChange(context, maxEthernetCapacity, maxEthernetCapacity, null);
        }
    }
    
    
    /**
     * @see no.dravivio.mgt.rule.AbstractDefaultRule#getSourceAttributeNames()
     */
    @Override
    public String[] getSourceAttributeNames() {
       // Only these three attributes trigger re-evaluation; XPIC, adaptive and channel spacing are
       // read but do not trigger it on their own.
       return new String[] { getMaxCapacityModulationName(), GetNoOFE1NameName(), getMaxEthernetName() };
    }

    /**
     * @see no.dravivio.mgt.rule.AbstractDefaultRule#getDestinationAttributeName()
     */
    @Override
    public String getDestinationAttributeName() {
       // The rule writes back into the same attribute it also lists as a source.
       return getMaxEthernetName();
    }
    
    /**
     * @return The Name of attribute Channel Spacing
     */
    @Override
    protected String getChannelSpacingName() {
        return "ChannelSpacing";
    }

    /**
     * @return The name of attribute Bitpipe capacity modulation
     */
    @Override
    protected String getCapacityModulationName() {
        return "BitPipeCapacityModulation";
    }
   
    /**
     * @return The name of the attribute number of E1
     */
    protected String GetNoOFE1NameName() {
        return "NumberOfE1";
    }
    
    /**
     * @return The name of attribute TerminalCapabilityRowIndex.
     */
    @Override
    protected String getRowIndexName() {
        return "TerminalCapabilityRowIndex";
    }
    
    /**
     * @return The name of attribute Ethernet Capacity.
     */
    protected String GetEthernetName() {
        return "EthernetCapacity";
    }
    
    /**
     * @return The name of attribute TerminalMOID.
     */
    @Override
    protected String getTerminalName() {
        return "TerminalMOID";
    }

    /**
     * @return The name of the attribute BitPipeSupport.
     */
    @Override
    protected String getBitPipeSupportedName() {
        return "BitPipeSupport";
    }

    /**
     * @return The name of attribute ChannelSpacingNotBitpipeSupport
     */
    @Override
    protected String getChannelSpacingNotBitPipeSupportedName() {
       return "ChannelSpacingNotBitpipeSupport";
    }
   
    /**
     * @return The name of the Xpic Support attribute.
     */
    @Override
    protected String getXPIC_Name() {
        return "Xpic";
    }

    /**
     * @return the name of the attribute Admod.
     */
    @Override
    protected String getAdaptiveName() {
        return "Adaptive";
    }

    /**
     * @return Name of the attribute MaxRowIndex.
     */
    @Override
    protected String getMaxRowIndexName() {
       return "TerminalCapabilityMaxRowIndex";
    }


    /**
     * @return The name of the attribute MaxEthernetCapacity
     */
    protected String getMaxEthernetName() {
       return "MaxEthernetCapacity";
    }

    /**
     * @return The name of attribute Max Capacity Modulation
     */
    @Override
    protected String getMaxCapacityModulationName() {
        return "MaxCapacityModulation";
    }

    @Override
    protected String getMinCapacityModulationName() {
       return "MinBitPipeCapacityModulation";
    }
}
