/*
 * Recomputes a radio-link modulation filter. It reads the channel spacing, adaptive flag, XPIC
 * flag, version filter and current modulation filter, then asks the shared
 * TerminalCapabilityManager which modulations the terminal allows. A property change is raised
 * only when that answer differs from the current filter. The name getters supply the attribute
 * keys that updateValue and the inherited rule code look up.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * Derives the ModulationFilter attribute from XPIC, adaptive mode, channel spacing and the version
 * filter.
 */
public class ModulationFilterRule extends AbstractBitPipeCapacityRule {

	@Override
	protected void updateValue(AttributeList attributes) {
		
		// All five attributes must be present in attributeList with values of the expected kind,
		// because each value is read or cast directly.
		Attribute channelSpacing = attributeList.getAttribute(this.getChannelSpacingName());
		AxxEnum selectedChannelSpacing = (AxxEnum)channelSpacing.getValue();
		
		Attribute adaptive = attributeList.getAttribute(this.getAdaptiveName());
		boolean selectedAdaptive = adaptive.getBooleanValue();
		
		Attribute xpic = attributeList.getAttribute(this.getXPIC_Name());
		boolean selectedXPIC = xpic.getBooleanValue();
		
		Attribute versionFilter = attributeList.getAttribute(this.GetVersionFilterName());
		AxxEnum  selectedVersionFilter = (AxxEnum)versionFilter.getValue();
		
		Attribute modulationFilter = attributeList.getAttribute(this.GetModulationFilterName());
		AxxEnum selectedModulationFilter = (AxxEnum)modulationFilter.getValue();		
		
		// The manager is fetched through its static accessor on every update rather than kept in a
		// field.
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		
		// terminalMoid and context are inherited from the base rule and are not set in this class.
		AxxEnum newModulationFilter = capabilityManager.getModulations(terminalMoid, selectedXPIC, 
				selectedAdaptive, selectedChannelSpacing, selectedVersionFilter, 
					selectedModulationFilter);
		
		// The current filter is both an input to getModulations and the baseline for comparison;
		// an event fires only when the result differs.
		if (!compareAxxEnum(selectedModulationFilter, newModulationFilter)) {
			this.propertyValueChange(context,  newModulationFilter, newModulationFilter, null);		
		}		
		
	}
	
	@Override
	public String[] getSourceAttributeNames() {
		
		// ModulationFilter is left out of the sources because it is this rule's destination.
		return new String[] {getXPIC_Name(), getChannelSpacingName(), getAdaptiveName(), GetVersionFilterName()};
	}

	@Override
	public String getDestinationAttributeName() {
		
		return GetModulationFilterName();
	}

	/**
	 * These overrides return fixed attribute keys for the base class. Several of them, such as the
	 * row index and capacity modulation names, are not read anywhere in this class's own code.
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
	 * These two methods are not overrides. Within this class they are read only by updateValue and
	 * by the source and destination name methods.
	 */
	protected String GetVersionFilterName() {	
		return "VersionFilter";
	}

	protected String GetModulationFilterName() {	
		return "ModulationFilter";
	}
}
