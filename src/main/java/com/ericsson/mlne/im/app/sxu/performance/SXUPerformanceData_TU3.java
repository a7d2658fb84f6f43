/*
 * Performance data bean adding nothing to SXUPerformanceData; the constructor only forwards the
 * MBeanInfo.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceData_TU3 extends SXUPerformanceData {

	private static final long serialVersionUID = -682619467555199490L;

	public SXUPerformanceData_TU3(MBeanInfo info) {
		super(info);
	}
}
