/*
 * Shows the far-end in-contact group when the far end is not in contact, negating the in-contact
 * flag given by the shared far-end rule.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

public class FarEndInContactGroupRule extends AbstractFarEndAvailableRule implements ConfigureRadioLinkConstants {

	@Override
	public String getDestinationAttributeName() {
		return "FarEndInContactGroup";
	}

	@Override
	protected Boolean Visibility(Boolean inContact) {
		return !inContact;
	}

}
