/*
 * Shows and enables the high slot ATPC maximum output power only while ATPC is on and the
 * protection mode is not 5. It disables the field when the high slot RAU operational status is 2
 * or 3.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

public class HighSlotMaxOutputPwrRule extends AbstractATPCRule {

	@Override
	public String getDestinationAttributeName() {
		return "HighSlotAtpcMaxOutputPower";
	}

	@Override
	protected void update(MOID moid, int protMode, boolean isATPC) {

		isATPC = protMode == 5 ? false : isATPC;

		// hidden for protection mode 5 or when ATPC is off
		this.propertyVisibilityChange(moid, isATPC, null);
		this.controlForTxAttenuator(moid, isATPC, null);

		boolean highSlotRAUOutOfService = false;
		try{
			// A failed read or cast is logged as a warning, and the field is then not disabled.
			AxxEnum highSlotRAUStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, "HighSlotRAUOperStatus");
			int highSlotOperStatus = (Integer)highSlotRAUStatus.getValue();
			highSlotRAUOutOfService = (highSlotOperStatus==3 || highSlotOperStatus==2);
		}catch(Exception e){
			Logger.getLogger().warn(e);
		}

		if( highSlotRAUOutOfService ) {
			this.propertyStateChange(moid, false , null);
		}
	}

}
