package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * Keeps the selected version filter consistent with the frame formats the terminal capability
 * manager allows for the current XPIC, adaptive and channel spacing selections.
 */
public class VersionFilterRule extends AbstractBitPipeCapacityRule  {
	
	@Override
	protected void UpdateValue(AttributeList attributes)
	{
		// The fields are read from attributeList, not from the attributes parameter, and each
		// attribute is assumed to be present.
		Attribute channelSpacing = attributeList.getAttribute(GetChannelSpacingName());
        AxxEnum selectedChannelSpacing = (AxxEnum) channelSpacing.getValue();

        Attribute adaptive = attributeList.getAttribute(GetAdaptiveName());
        boolean selectedAdaptive = adaptive.getBooleanValue();

        Attribute xpic = attributeList.getAttribute(GetXPIC_Name());
        boolean selectedXPIC = xpic.getBooleanValue();

        Attribute versionFilter = attributeList.getAttribute(GetVersionFilterName()); 
        AxxEnum selectedVersionFilter = (AxxEnum) versionFilter.getValue();
        
    	TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();

    	AxxEnum newVersionFilter = capabilityManager.getFrameFormats(terminalMoid, selectedXPIC, selectedAdaptive, selectedChannelSpacing, selectedVersionFilter);
        // The filter is written only when the allowed value differs, which avoids a change event
        // that would re-trigger rules with no real change.
        if(!CompareAxxEnum(selectedVersionFilter, newVersionFilter))
        {
        	propertyValueChange(context, newVersionFilter, newVersionFilter, null);
        }
	}

	@Override
	public String[] getSourceAttributeNames() {
		// VersionFilter itself is not a source, so a change made by the user to the filter does
		// not re-run this rule.
		return new String[]{ GetXPIC_Name(), GetChannelSpacingName(), GetAdaptiveName()};
	}

	@Override
	public String getDestinationAttributeName() {
		return GetVersionFilterName();
	}

	@Override
	protected String GetChannelSpacingName() {
		return "ChannelSpacing";
	}
	
	@Override
	protected String GetCapacityModulationName() {
		return "BitPipeCapacityModulation";
	}
	
	@Override
	protected String GetRowIndexName() {
		return "TerminalCapabilityRowIndex";
	}	

	@Override
	protected String getMaxRowIndexName() {
		return "TerminalCapabilityMaxRowIndex";
	}

	@Override
	protected String GetTerminalName() {
		return "TerminalMOID";
	}

	@Override
	protected String GetBitPipeSupportedName() {
		return "BitPipeSupport";
	}

	@Override
	protected String GetChannelSpacingNotBitPipeSupportedName() {
		return "ChannelSpacingNotBitpipeSupport";
	}

	@Override
	protected String GetXPIC_Name() {
		return "Xpic";
	}

	@Override
	protected String GetAdaptiveName() {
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
	
	protected String GetVersionFilterName() {
		return "VersionFilter";
	}
	
}
