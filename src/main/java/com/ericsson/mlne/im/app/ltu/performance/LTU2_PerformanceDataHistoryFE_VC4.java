/*
 * Adds no behaviour of its own: the constructor hands the MBean info to
 * BasicPerformanceDataHistory, so all history handling comes from that base class.
 */
package com.ericsson.mlne.im.app.ltu.performance;

import com.ericsson.mlcraft.im.common.performance.BasicPerformanceDataHistory;

import no.dravivio.mgt.MBeanInfo;

public class LTU2_PerformanceDataHistoryFE_VC4 extends BasicPerformanceDataHistory {
	private static final long serialVersionUID = -6129819307127124508L;

	/**
	 * Constructor.
	 *
	 * @param mbeanInfo the info about the MBean.
	 */
	public LTU2_PerformanceDataHistoryFE_VC4(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}

}
