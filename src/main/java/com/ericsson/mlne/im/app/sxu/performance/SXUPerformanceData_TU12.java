/*
 * Performance data bean adding nothing to SXUPerformanceData; the constructor only forwards the
 * MBeanInfo.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceData_TU12 extends SXUPerformanceData {

	private static final long serialVersionUID = -7038354178863490160L;

	public SXUPerformanceData_TU12(MBeanInfo info) {
		super(info);
	}
}
