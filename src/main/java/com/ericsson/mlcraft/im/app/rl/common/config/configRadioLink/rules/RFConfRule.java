/*
 * Names the high-slot RF config destination attribute, choosing the far or near end by the
 * inherited isFarEnd flag.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

public class RFConfRule extends AbstractProtRule
{
	@Override
	public String getDestinationAttributeName()
	{
		return isFarEnd ? "FarEndHighSlotRFConfig" : "NearEndHighSlotRFConfig";
	}
}
