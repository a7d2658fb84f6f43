package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * Rule that will update max capacity modulation
 */
public class MaxCapacityModulationRule extends AbstractBitPipeCapacityRule{

	/**
	 * Updates the max capacity modulation value when it differs from the one
	 * given by the terminal capabilities
	 * @param attributes
	 */
	@Override
	protected void updateValue(AttributeList attributes) {
		// Reads from the inherited attributeList field, not the attributes parameter.
		Attribute channelSpacing = this.attributeList.getAttribute(this.getChannelSpacingName());
		Attribute maxCapacityModulationOld = this.attributeList.getAttribute(this.getMaxCapacityModulationName());
		Attribute adaptive = this.attributeList.getAttribute(this.getAdaptiveName());
		Attribute xpic = this.attributeList.getAttribute(this.getXPIC_Name());

		
		AxxEnum selectedChannelSpacing = (AxxEnum) channelSpacing.getValue();
		AxxEnum selectedMaxCapModOld = (AxxEnum) maxCapacityModulationOld.getValue();
		// Missing channel spacing, max modulation, adaptive or XPIC attributes throw
		// NullPointerException in these reads.
		boolean selectedAdaptive = adaptive.getBooleanValue();
		boolean selectedXPIC = xpic.getBooleanValue();
		
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		
		// The old max modulation is passed so the capability manager can take it into account when
		// choosing the value for the current XPIC, adaptive and channel spacing settings.
		AxxEnum newMaxCapacityModulation = capabilityManager.getMaxCapacityModulation(this.terminalMoid, selectedXPIC, selectedAdaptive, selectedChannelSpacing, selectedMaxCapModOld);
		// A change is fired only when the value differs, which avoids re-triggering rules on an
		// equal value.
		if(!this.compareAxxEnum(selectedMaxCapModOld, newMaxCapacityModulation)){
			// The new value is passed as both value arguments.
			this.propertyValueChange(context, newMaxCapacityModulation, newMaxCapacityModulation,
					null);
		}
	}

	@Override
	public String[] getSourceAttributeNames() {
		// Re-evaluated when any of these five attributes change, including the destination itself.
		return new String[]{this.getXPIC_Name(),this.getChannelSpacingName(),
				this.getCapacityModulationName(),this.getMaxCapacityModulationName(),
				this.getAdaptiveName()};
	}

	@Override
	public String getDestinationAttributeName() {
		return this.getMaxCapacityModulationName();
	}

	/**
	 * Returns name of channel spacing attribute
	 * @return channel spacing attribute name
	 */
	@Override
	protected String getChannelSpacingName() {
		return "ChannelSpacing";
	}

	/**
	 * Returns name of bit pipe capacity modulation attribute
	 * @return bit pipe capacity modulation attribute name
	 */
	@Override
	protected String getCapacityModulationName() {
		return "BitPipeCapacityModulation";
	}

	/**
	 * Returns name of terminal capability row index attribute
	 * @return terminal capability row index name
	 */
	@Override
	protected String getRowIndexName() {
		return "TerminalCapabilityRowIndex";
	}

	/**
	 * returns name of terminal attribute
	 * @return terminal name
	 */
	@Override
	protected String getTerminalName() {
		return "TerminalMOID";
	}

	/**
	 * returns name of bit pipe support attribute
	 * @return bit pipe support attribute name
	 */
	@Override
	protected String getBitPipeSupportedName() {
		return "BitPipeSupport";
	}

	/**
	 * returns name of channel spacing not supported by bit pipe attribute
	 * @return channel spacing not support by bit pipe attribute name.
	 */
	@Override
	protected String getChannelSpacingNotBitPipeSupportedName() {
		return "ChannelSpacingNotBitpipeSupport";
	}

	/**
	 * returns name of XPIC attribute
	 * @return XPIC attribute name
	 */
	@Override
	protected String getXPIC_Name() {
		return "Xpic";
	}

	/**
	 * returns name of adaptive attribute
	 * @return adaptive attribute name
	 */
	@Override
	protected String getAdaptiveName() {
		return "Adaptive";
	}

	/**
	 * returns name of maximum row index of terminal capability table
	 * @return maximum row index of terminal capability table
	 */
	@Override
	protected String getMaxRowIndexName() {
		return "TerminalCapabilityMaxRowIndex".toString();
	}

	/**
	 * returns name of max capacity modulation attribute
	 * @return max capacity modulation attribute name
	 */
	@Override
	protected String getMaxCapacityModulationName() {
		return "MaxCapacityModulation".toString();
	}

	/**
	 * returns name of minimum capacity modulation attribute
	 * @return mininum capacity modulation attribute name
	 */
	@Override
	protected String getMinCapacityModulationName() {
		return "MinBitPipeCapacityModulation".toString();
	}

}
