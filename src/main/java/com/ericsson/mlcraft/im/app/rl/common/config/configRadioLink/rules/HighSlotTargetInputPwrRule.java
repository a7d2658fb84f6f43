/*
 * Shows HighSlotAtpcSelectedInputPowerFar and its Tx attenuator control only when isATPC is true
 * and protection mode is not 5. It then disables the property when the high-slot RAU's operational
 * status reads 3 or 2.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

public class HighSlotTargetInputPwrRule extends AbstractATPCRule {
	@Override
	public String getDestinationAttributeName() {
		return "HighSlotAtpcSelectedInputPowerFar";
	}

	@Override
	protected void update(final MOID moid, final int protMode, final boolean isATPC) {
		boolean isNeedToShow = isATPC;

		// In SD mode: set to not visible.
		if (protMode == 5) {
			isNeedToShow = false;
		}

		propertyVisibilityChange(moid, isNeedToShow, null);
		controlForTxAttenuator(moid, isNeedToShow, null);

		boolean highSlotRAUOutOfService = false;
		// Any failure fetching or casting the status is only logged, and the property's enabled
		// state is left unchanged.
		try {
			final AxxEnum operStatusEnum = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "HighSlotRAUOperStatus");
			final int highSlotOperStatus = ((Integer) operStatusEnum.getValue()).intValue();
			highSlotRAUOutOfService = highSlotOperStatus == 3 ||
					highSlotOperStatus == 2;
		} catch (final Exception x) {
			Logger.getLogger().warn(x);
		}
		if (highSlotRAUOutOfService) {
			propertyStateChange(moid, false, null);
		}
	}
}
