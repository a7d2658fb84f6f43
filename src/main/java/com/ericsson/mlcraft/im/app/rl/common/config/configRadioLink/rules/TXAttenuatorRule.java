/*
 * Names the high-slot Tx attenuator destination, exposing both end names as public constants and
 * picking one by the inherited isFarEnd flag.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

public class TXAttenuatorRule extends AbstractProtRule
{
	
	public static final String NEAR_END_TX_ATTENUATOR = "NearEndHighSlotTxAttenuator"; // Tx Attenuator
	
	public static final String FAR_END_TX_ATTENUATOR = "FarEndHighSlotTxAttenuator"; // Tx Attenuator
	
	@Override
	public String getDestinationAttributeName()
	{
		return isFarEnd ? FAR_END_TX_ATTENUATOR : NEAR_END_TX_ATTENUATOR;
	}
	
}
