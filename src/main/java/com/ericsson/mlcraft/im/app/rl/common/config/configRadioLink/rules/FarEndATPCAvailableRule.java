/*
 * Makes the far-end ATPC available group visible exactly when the far end is in contact, using the
 * in-contact flag supplied by the shared far-end rule.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

public class FarEndATPCAvailableRule extends AbstractFarEndAvailableRule implements ConfigureRadioLinkConstants {

	@Override
	public String getDestinationAttributeName() {
		return "FarEndATPCAvailableGroup";
	}

	@Override
	protected Boolean Visibility(Boolean inContact) {
		return inContact.booleanValue();
	}

}
