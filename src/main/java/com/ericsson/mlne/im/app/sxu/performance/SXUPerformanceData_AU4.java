/*
 * Performance data bean adding nothing to SXUPerformanceData; the constructor only forwards the
 * MBeanInfo.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceData_AU4 extends SXUPerformanceData {

	private static final long serialVersionUID = -3907667279407736829L;

	public SXUPerformanceData_AU4(MBeanInfo info) {
		super(info);
	}
}
