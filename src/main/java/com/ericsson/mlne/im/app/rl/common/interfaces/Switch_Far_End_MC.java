package com.ericsson.mlne.im.app.rl.common.interfaces;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class Switch_Far_End_MC extends Switch_Far_End {

	private static final long serialVersionUID = -2615053849789067656L;

	public Switch_Far_End_MC(MBeanInfo info) {
		super(info);
	}

	/**
	 * Get the alarm
	 * 
	 * @return the alarm severity
	 */
	public AxxEnum getHitlessPhase() {
		return getAlarm(HITLESS_PHASE_ATTR);
	}
	
	/**
	 * This function calculates the summary alarm severity and then returns an object
	 * of AxxEnum.
	 * 
	 * @return an object of AxxEnum, containing severity.
	 */
	public AxxEnum getSummaryAlarm() {
		// Same minimum rule as Switch, with the hitless phase alarm included as well.
		int maxSev = 0;
		if (IsSummaryAlarmIndeterminate()) {
			maxSev = 0;
		} else {
			maxSev = getUnableToProtect().value();
			maxSev = getHitlessPhase().value() < maxSev ? getHitlessPhase().value() : maxSev;
			maxSev = getTxSwitchOver().value() < maxSev ? getTxSwitchOver().value() : maxSev;
			maxSev = getRemoteTxSwitchOver().value() < maxSev ? getRemoteTxSwitchOver().value() : maxSev;
			maxSev = getRFInputThresholdProtection().value() < maxSev ? getRFInputThresholdProtection().value() : maxSev;
		}
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}
}
