/*
 * Adds nothing of its own; the constructor forwards the MBean info to BasicPerformanceDataHistory,
 * which supplies every history operation.
 */
package com.ericsson.mlne.im.app.ltu.performance;

import com.ericsson.mlcraft.im.common.performance.BasicPerformanceDataHistory;

import no.dravivio.mgt.MBeanInfo;

public class LTU2_PerformanceDataHistoryNE_VC12 extends BasicPerformanceDataHistory  {

	private static final long serialVersionUID = -6129819307127124508L;

	public LTU2_PerformanceDataHistoryNE_VC12(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}
	
}
