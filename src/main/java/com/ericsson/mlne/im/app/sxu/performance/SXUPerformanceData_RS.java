/*
 * Performance data bean adding nothing to SXUPerformanceData; the constructor only forwards the
 * MBeanInfo.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceData_RS extends SXUPerformanceData {

	private static final long serialVersionUID = 2676233506874102649L;

	public SXUPerformanceData_RS(MBeanInfo info) {
		super(info);
	}
}
