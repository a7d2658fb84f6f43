/*
 * Shows the far-end ATPC not-available group only when the far end is out of contact, the inverse
 * of the available-group rule.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

public class FarEndATPCNotAvailableRule extends AbstractFarEndAvailableRule implements ConfigureRadioLinkConstants {

	@Override
	public String getDestinationAttributeName() {
		return "FarEndATPCNotAvailableGroup";
	}


	@Override
	protected Boolean Visibility(Boolean inContact) {
		return !inContact;
	}

}
