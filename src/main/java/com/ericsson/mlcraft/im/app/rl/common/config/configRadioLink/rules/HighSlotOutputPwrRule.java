/*
 * Shows the high slot output power field while ATPC is off, the inverse of the maximum output
 * power rule, and hides it in protection mode 5. The same flag drives the Tx attenuator control.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.mgt.MOID;

public class HighSlotOutputPwrRule extends AbstractATPCRule {

	@Override
	public String getDestinationAttributeName() {
		return "HighSlotOutputPower";
	}

	@Override
	protected void update(MOID moid, int protMode, boolean isATPC) {

		isATPC = protMode == 5 ? false : !isATPC;
		this.propertyVisibilityChange(moid, isATPC, null);
		this.controlForTxAttenuator(moid, isATPC, null);
	}

}
