/*
 * Shows the FarEndUpper field while the far end is in contact, as reported by the shared far-end
 * rule.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

public class FarEndUpperRule extends AbstractFarEndAvailableRule {

	@Override
	public String getDestinationAttributeName() {
		return "FarEndUpper";
	}

	@Override
	protected Boolean Visibility(Boolean inContact) {
		return inContact.booleanValue();
	}
}
