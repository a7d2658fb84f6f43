package com.ericsson.mlne.im.app.ltu.performance;

import no.dravivio.mgt.MBeanInfo;

/**
 * LTU RS performance data
 */
public class LTUPerformanceData_RS extends LTUPerformanceData {

	private static final long serialVersionUID = 5993180934789186837L;

	public LTUPerformanceData_RS(MBeanInfo mbeaninfo) {
		super(mbeaninfo);
	}

	/**
	 * Method to fetch Current 15min. SEFS from LTU performance data.
	 */
	public String getCurrent15MinNE_SEFS() {
		String data = getPerfData("Current15MinNE_SEFS", moid);
		return data;
	}

	/**
	 * Method to fetch Current 24 hour SEFS from LTU performance data.
	 */
	public String getCurrent24hNE_SEFS() {
		String data = getPerfData("Current24hNE_SEFS", moid);
		return data;
	}

	/**
	 * Method to fetch Recent 15 min SEFS.
	 */
	public String getRecent15MinNE_SEFS() {
		// The Recent values are read from the MOID returned by getP15MOID, while the Current
		// values use this bean's own moid.
		String data = getPerfData("Recent15MinNE_SEFS", getP15MOID());
		return data;
	}

	/**
	 * Method to fetch Recent 24 hour SEFS from LTU performance data.
	 */
	public String getRecent24hNE_SEFS() {
		// The 24 h recent value is also read through getP15MOID.
		String data = getPerfData("Recent24hNE_SEFS", getP15MOID());
		return data;
	}
}
