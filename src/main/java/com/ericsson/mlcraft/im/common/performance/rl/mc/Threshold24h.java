/*
 * Only a constructor that passes the MBeanInfo through, so every 24-hour threshold behaviour comes
 * from PerformanceDataThreshold.
 */
package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.im.common.performance.PerformanceDataThreshold;

import no.dravivio.mgt.MBeanInfo;

/**
 * 24 hours performance thresholds.
 */
public class Threshold24h extends PerformanceDataThreshold {

	private static final long serialVersionUID = 8651190188509972157L;

	public Threshold24h(MBeanInfo mbi) {
		super(mbi);
	}
	
}
