/*
 * Performance data bean adding nothing to SXUPerformanceData; the constructor only forwards the
 * MBeanInfo.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceData_VC3 extends SXUPerformanceData {

	private static final long serialVersionUID = -4568770144775623449L;

	public SXUPerformanceData_VC3(MBeanInfo info) {
		super(info);
	}
}
