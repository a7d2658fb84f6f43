/*
 * Adds no behaviour of its own: the constructor hands the MBean info to
 * BasicPerformanceDataHistory, so all history handling comes from that base class.
 */
package com.ericsson.mlne.im.app.ltu.performance;

import com.ericsson.mlcraft.im.common.performance.BasicPerformanceDataHistory;

import no.dravivio.mgt.MBeanInfo;

public class LTU2_PerformanceDataHistoryNE_RS extends BasicPerformanceDataHistory {
	private static final long serialVersionUID = 8769090378611731747L;

	/**
	 * Constructor.
	 *
	 * @param mbeanInfo the info about the MBean.
	 */
	public LTU2_PerformanceDataHistoryNE_RS(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}
}
