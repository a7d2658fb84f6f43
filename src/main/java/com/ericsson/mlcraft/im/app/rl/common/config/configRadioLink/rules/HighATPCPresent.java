/*
 * Chooses the far-end or near-end high ATPC present attribute as destination, based on the
 * inherited isFarEnd flag.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

public class HighATPCPresent extends AbstractProtRule {
	
	@Override
	public String getDestinationAttributeName() {
		return isFarEnd ? "FarEndHighATPCPresent" : "NearEndHighATPCPresent";
	}
	

}
