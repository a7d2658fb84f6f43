/*
 * Recomputes a radio link's VersionFilter attribute from its Xpic, Adaptive and ChannelSpacing
 * attributes. updateValue reads those three values and the current version filter, asks the shared
 * TerminalCapabilityManager for the frame format that fits them on this terminal, and reports a
 * property change only when the result differs from the current filter. The other methods give the
 * base rule the attribute names it looks up.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class VersionFilterRule extends AbstractBitPipeCapacityRule  {
	
	@Override
	protected void updateValue(AttributeList attributes)
	{
		// The values come from the inherited attributeList field. The casts below require
		// ChannelSpacing and VersionFilter to hold AxxEnum values.
		Attribute channelSpacing = attributeList.getAttribute(getChannelSpacingName());
        AxxEnum selectedChannelSpacing = (AxxEnum) channelSpacing.getValue();

        Attribute adaptive = attributeList.getAttribute(getAdaptiveName());
        boolean selectedAdaptive = adaptive.getBooleanValue();

        Attribute xpic = attributeList.getAttribute(getXPIC_Name());
        boolean selectedXPIC = xpic.getBooleanValue();

        Attribute versionFilter = attributeList.getAttribute(GetVersionFilterName()); 
        AxxEnum selectedVersionFilter = (AxxEnum) versionFilter.getValue();
        
    	TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();

    	AxxEnum newVersionFilter = capabilityManager.getFrameFormats(terminalMoid, selectedXPIC, selectedAdaptive, selectedChannelSpacing, selectedVersionFilter);
        // Comparing first means no change event fires when the lookup returns the filter that is
        // already selected.
        if(!compareAxxEnum(selectedVersionFilter, newVersionFilter))
        {
        	propertyValueChange(context, newVersionFilter, newVersionFilter, null);
        }
	}

	@Override
	public String[] getSourceAttributeNames() {
		// These three attributes are the inputs that drive this rule. The attribute it sets is
		// named by getDestinationAttributeName.
		return new String[]{ getXPIC_Name(), getChannelSpacingName(), getAdaptiveName()};
	}

	@Override
	public String getDestinationAttributeName() {
		return GetVersionFilterName();
	}

	/**
	 * Lookups are by plain string, so each literal must match its key in the attribute list
	 * exactly.
	 */
	@Override
	protected String getChannelSpacingName() {
		return "ChannelSpacing";
	}
	
	@Override
	protected String getCapacityModulationName() {
		return "BitPipeCapacityModulation";
	}
	
	@Override
	protected String getRowIndexName() {
		return "TerminalCapabilityRowIndex";
	}	

	@Override
	protected String getMaxRowIndexName() {
		return "TerminalCapabilityMaxRowIndex";
	}

	@Override
	protected String getTerminalName() {
		return "TerminalMOID";
	}

	@Override
	protected String getBitPipeSupportedName() {
		return "BitPipeSupport";
	}

	@Override
	protected String getChannelSpacingNotBitPipeSupportedName() {
		return "ChannelSpacingNotBitpipeSupport";
	}

	@Override
	protected String getXPIC_Name() {
		return "Xpic";
	}

	@Override
	protected String getAdaptiveName() {
		return "Adaptive";
	}

	@Override
	protected String getMaxCapacityModulationName() {
		return "MaxCapacityModulation";
	}

	@Override
	protected String getMinCapacityModulationName() {
		return "MinBitPipeCapacityModulation";
	}
	
	/**
	 * This is not an override. It gives one name to both the lookup in updateValue and the
	 * destination attribute.
	 */
	protected String GetVersionFilterName() {
		return "VersionFilter";
	}
	
}
