package com.ericsson.mlne.im.app.ltu.performance;

import no.dravivio.mgt.MBeanInfo;

/**
 * This mbean holds performance data history for an LTU VC12
 */
public class LTUPerformanceDataHistory_VC12 extends LTUPerformanceDataHistory {

	private static final long serialVersionUID = -774993492440674278L;

	/**
	 * Constructor
	 * @param mbeaninfo
	 */
	public LTUPerformanceDataHistory_VC12(MBeanInfo mbeaninfo) {
		super(mbeaninfo);
	}

	/**
	 * Method to fetch BBER from LTU VC12 historic performance data.
	 */
	@Override
	public String getBBER() {
		// A VC12 uses 2000 blocks per available second instead of the base 192000.
		return getRatio("BBE", 2000, "SES");
	}
}
