/*
 * Works out the Ethernet capacity text for a radio link from the number of E1s and the radio
 * settings, as a subclass of the shared bit-pipe capacity rule. updateValue reads the capacity
 * modulation, E1 count, XPIC and adaptive flags and channel spacing. It asks the terminal
 * capability manager for the capacity of terminalMoid and publishes the text only when it differs
 * from the stored value. The remaining methods supply the attribute names the base rule and
 * updateValue look up.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class EthernetCapacityRule extends AbstractBitPipeCapacityRule {

	@Override
	protected void updateValue(AttributeList attributes) {


		// Values come from the inherited attributeList and getCapacityModulation, not from the
		// attributes parameter.
		Attribute capacityModulation = getCapacityModulation();
		Attribute numberOfE1 = attributeList.getAttribute(GetNoOFE1NameName());
		Attribute ethernetCapacityOld = attributeList.getAttribute(GetEthernetName());
		Attribute isXpic = attributeList.getAttribute(getXPIC_Name());
		Attribute isAdmod = attributeList.getAttribute(getAdaptiveName());
		Attribute channelSpance = attributeList.getAttribute(getChannelSpacingName());
		

		AxxEnum selectedCapMod = (AxxEnum) capacityModulation.getValue();
		AxxStepInteger selectedE1 = (AxxStepInteger)numberOfE1.getValue();
		String ethernetCapacityValueOld = (String) ethernetCapacityOld.getValue();
		Boolean selectedXpic=(Boolean) isXpic.getValue();
		Boolean selectedAdmod=(Boolean)isAdmod.getValue();
		AxxEnum selectedChannelSpace = (AxxEnum)channelSpance.getValue();

		String ethernetCapacity = null;

		// A negative E1 count yields "N/A" without a lookup. Otherwise the manager's figure gets a
		// " Mbit/s" suffix, so "100" becomes "100 Mbit/s".
		if (selectedE1.value() < 0) {
			ethernetCapacity = "N/A";
		} else {

			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
			ethernetCapacity = capabilityManager.getEthernetCapacity(terminalMoid, selectedXpic, selectedAdmod, selectedChannelSpace, selectedCapMod, selectedE1);

			ethernetCapacity = ethernetCapacity + " Mbit/s";

		}

		// Publishing only on a change keeps an unchanged text from firing a value change. A null
		// old value always counts as a change.
		if(ethernetCapacityValueOld == null || !(ethernetCapacityValueOld.equals(ethernetCapacity))){
			this.propertyValueChange(context, ethernetCapacity, ethernetCapacity, null);
		}



	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { GetNoOFE1NameName() };
	}

	@Override
	public String getDestinationAttributeName() {
		return GetEthernetName();
	}

	@Override
	protected String getChannelSpacingName() {
		return "ChannelSpacing";
	}

	@Override
	protected String getCapacityModulationName() {
		return "BitPipeCapacityModulation";
	}

	/**
	 * Not an override. It names the E1 count attribute used by updateValue and by the source list.
	 */
	protected String GetNoOFE1NameName() {
		return "NumberOfE1";
	}

	@Override
	protected String getRowIndexName() {
		return "TerminalCapabilityRowIndex";
	}

	protected String GetEthernetName() {
		return "EthernetCapacity";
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
	protected String getMaxRowIndexName() {
		return "TerminalCapabilityMaxRowIndex";
	}

	@Override
	protected String getMaxCapacityModulationName() {
		return "MaxCapacityModulation";
	}

	@Override
	protected String getMinCapacityModulationName() {
		return "MinBitPipeCapacityModulation";
	}
}
