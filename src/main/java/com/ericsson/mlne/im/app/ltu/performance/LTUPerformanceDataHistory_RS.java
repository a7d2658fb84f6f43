package com.ericsson.mlne.im.app.ltu.performance;

import no.dravivio.mgt.MBeanInfo;

/**
 * This mbean holds performance data history for an LTU RS
 */
public class LTUPerformanceDataHistory_RS extends LTUPerformanceDataHistory {

	private static final long serialVersionUID = 3549380918111250110L;

	/**
	 * Constructor
	 * @param mbeaninfo
	 */
	public LTUPerformanceDataHistory_RS(MBeanInfo mbeaninfo) {
		super(mbeaninfo);
	}

	/**
	 * Method to fetch SEFS from LTU RS historic performance data.
	 */
	public String getSEFS() {
		// SEFS is read directly from this interval's object with no ratio applied.
		return getPerfData("SEFS", moid);
	}
}
