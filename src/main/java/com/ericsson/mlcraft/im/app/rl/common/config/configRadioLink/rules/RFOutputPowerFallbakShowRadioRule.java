/*
 * Gives the RADIO2 output power fallback destination attribute, choosing the FAR_ or NEAR_ name by
 * the inherited isFarEnd flag.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

public class RFOutputPowerFallbakShowRadioRule extends AbstractProtRule {

	public RFOutputPowerFallbakShowRadioRule() {
	}

	@Override
	public String getDestinationAttributeName() {
		return isFarEnd ? "FAR_OUTPUT_POWER_FALLBACK_RADIO2" : "NEAR_OUTPUT_POWER_FALLBACK_RADIO2";
	}
}
