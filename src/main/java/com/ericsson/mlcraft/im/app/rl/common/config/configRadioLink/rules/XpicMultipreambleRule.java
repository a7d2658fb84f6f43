/*
 * Reacts to the Xpic attribute by showing each slot's channel polarization and carrier id only
 * when XPIC is on and that slot supports XPIC recovery. It also sets the carrier-id state only
 * when XPIC is on and the slot supports multipreamble. Low and high slots are decided
 * independently through the base-class lookups.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicMultipreambleRule extends XpicMultipreambleBaseRule {

	private static final String HIGH_SLOT_MMU_CARRIER_ID = "HighSlotMMUCarrierId";
	private static final String LOW_SLOT_MMU_CARRIER_ID = "LowSlotMMUCarrierId";
	private static final String[] LOW_SLOT_MULTIPREAMBLE_ATTRIBUTES = {"LowSlotMMUChannelPolarization", "LowSlotMMUCarrierId"};
	private static final String[] HIGH_SLOT_MULTIPREAMBLE_ATTRIBUTES = {"HighSlotMMUChannelPolarization", "HighSlotMMUCarrierId"};

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		final Attribute xpic = list.getAttribute("Xpic");
		// Without an Xpic value or a context, nothing changes, and both paths return null.
		if(xpic != null && xpic.getValue() != null && sourceContext != null){
			boolean xpicEnabled = xpic.getBooleanValue();
	
			changeAttributesVisibility(sourceContext, xpicEnabled && isXPICRecoverySupported(list, false), LOW_SLOT_MULTIPREAMBLE_ATTRIBUTES);
			changeAttributesVisibility(sourceContext, xpicEnabled && isXPICRecoverySupported(list, true), HIGH_SLOT_MULTIPREAMBLE_ATTRIBUTES);

			// State uses multipreamble support while visibility uses recovery support, so a
			// carrier id can be visible while its state is false.
			changeAttributesState(sourceContext, xpicEnabled && isMultipreambleSupported(list, false), LOW_SLOT_MMU_CARRIER_ID);
			changeAttributesState(sourceContext, xpicEnabled && isMultipreambleSupported(list, true), HIGH_SLOT_MMU_CARRIER_ID);
	
			return null;
		}
		return null;
	}



	@Override
	public String getDestinationAttributeName() {
		return LOW_SLOT_MMU_CARRIER_ID;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"Xpic"};
	}

}
