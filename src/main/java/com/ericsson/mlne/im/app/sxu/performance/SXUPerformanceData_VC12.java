/*
 * Performance data bean adding nothing to SXUPerformanceData; the constructor only forwards the
 * MBeanInfo.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceData_VC12 extends SXUPerformanceData {

	private static final long serialVersionUID = 5799093117109216352L;

	public SXUPerformanceData_VC12(MBeanInfo info) {
		super(info);
	}
}
