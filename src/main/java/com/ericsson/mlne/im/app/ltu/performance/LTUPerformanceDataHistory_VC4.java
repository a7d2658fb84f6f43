package com.ericsson.mlne.im.app.ltu.performance;

import no.dravivio.mgt.MBeanInfo;

/**
 * This mbean holds performance data history for an LTU VC4.
 */
public class LTUPerformanceDataHistory_VC4 extends LTUPerformanceDataHistory {

	private static final long serialVersionUID = 2318240474952670691L;

	/**
	 * Constructor
	 * @param mbeaninfo
	 */
	public LTUPerformanceDataHistory_VC4(MBeanInfo mbeaninfo) {
		super(mbeaninfo);
	}

	/**
	 * Method to fetch BBER from LTU VC4 historic performance data.
	 */
	@Override
	public String getBBER() {
		// A VC4 uses 8000 blocks per available second instead of the base 192000.
		return getRatio("BBE",8000,"SES");
	}
}
