/*
 * Performance data bean adding nothing to SXUPerformanceData; the constructor only forwards the
 * MBeanInfo.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceData_VC4 extends SXUPerformanceData {

	private static final long serialVersionUID = 2924629385746650984L;

	public SXUPerformanceData_VC4(MBeanInfo info) {
		super(info);
	}
}
