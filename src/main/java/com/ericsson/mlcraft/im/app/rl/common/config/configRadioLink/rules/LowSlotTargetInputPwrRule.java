package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * This rule manage the behaviour for low slot target input power.
 */
public class LowSlotTargetInputPwrRule extends AbstractATPCRule {

	private static Logger log = Logger.getLogger();

	@Override
	public String getDestinationAttributeName() {
		return "LowSlotAtpcSelectedInputPowerFar";
	}

	/**
	 * This method will update visibility of attribute ATPC Selected Input Power
	 * (low slot) for Terminal
	 * 
	 * @param moid
	 * @param protMode
	 * @param isATPC
	 */
	@Override
	protected void update(MOID moid, int protMode, boolean isATPC) {
		// update visibility of attribute ATPC Selected Input Power (low slot)
		// for Terminal
		propertyVisibilityChange(moid, isATPC, null);
		// updates Enabled/Disabled of attribute TX Attenuator
		controlForTxAttenuator(moid, isATPC, null);

		// Takes the last colon-separated part of the object id, e.g. "x:1:farEnd" gives "farEnd".
		String[] oidStr = moid.getObjectId().toString().split(":");
		String oid = oidStr[oidStr.length - 1].trim();
		if (oid.equals("farEnd")) {
			try {
				// Unboxing a null result throws NullPointerException, which is ignored below, so a
				// missing IsFarEndPT2020 leaves the state unchanged.
				boolean isFarendPT2020 = (Boolean) MgtUtil.getInstance().getAttribute(moid, "IsFarEndPT2020");
				if (isFarendPT2020) {
					propertyStateChange(moid, false, null);
				}

			} catch (NullPointerException npe) {
				// ignored
			} catch (Exception e) {
				log.error(e);
			}

		}

		// the attributes are disabled when LowSlotRAUController operStatus is
		// unresponsive or disconnected.
		boolean lowSlotRAUOutOfService = false;

		try {

			AxxEnum operStatus = (AxxEnum) MgtUtil.getInstance()
					.getAttribute(moid, "LowSlotRAUOperStatus");
			// A null attribute or a non-Integer value throws here; the warning is logged and the
			// RAU counts as in service.
			int lowSlotOperStatus = (Integer) operStatus.getValue();
			// Oper status 3 or 2 counts as out of service, matching the values used in
			// LowSlotRAUOoSRule.
			lowSlotRAUOutOfService = (lowSlotOperStatus == 3 || lowSlotOperStatus == 2) ? true : false;

		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}

		if (lowSlotRAUOutOfService) {
			// must be disabled
			this.propertyStateChange(moid, false, null);
		}

	}

}
