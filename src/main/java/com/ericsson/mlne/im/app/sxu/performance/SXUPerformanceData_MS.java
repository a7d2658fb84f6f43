/*
 * Performance data bean adding nothing to SXUPerformanceData; the constructor only forwards the
 * MBeanInfo.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceData_MS extends SXUPerformanceData {

	private static final long serialVersionUID = 5993180934789186837L;

	public SXUPerformanceData_MS(MBeanInfo info) {
		super(info);
	}
}
