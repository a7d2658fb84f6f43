package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.im.common.performance.PerformanceDataResetThreshold;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.MBeanInfo;

/**
 * 15 minutes performance thresholds.
 */
public class Threshold15Min extends PerformanceDataResetThreshold {

	private static final long serialVersionUID = 5064983231752695262L;

	/**
	 * TLTM Max Value with extended RF thresholds.
	 */
	private static final int TLTM_MAX_EXTENDED = 145;
	
	/**
	 * TLTM Max Value.
	 */
	private static final int TLTM_MAX = 135;
	
	/**
	 * TLTM Min Value.
	 */
	private static final int TLTM_MIN = 1;
	
	public Threshold15Min(MBeanInfo mbi) {
		super(mbi);
	}
	
	/**
	 * Builds the TLTM value with a constraint depending on whether extended
	 * RF thresholds are in use or not.
	 */
	protected AxxInteger getTLTMValue(int currenValue, boolean extendedRfThresholdsSupported) {
		AxxInteger axxValue = new AxxInteger(currenValue);
		AxxIntConstraint newConstraint = new AxxIntConstraint();
		newConstraint.addRange(TLTM_MIN, extendedRfThresholdsSupported ? TLTM_MAX_EXTENDED : TLTM_MAX);
		axxValue.setConstraint(newConstraint);
		return axxValue;
	}
	
}
