/*
 * Adds the current interval's elapsed time to the shared counter getters; it is formatted the same
 * way and is "Invalid" when unreadable.
 */
package com.ericsson.mlne.im.app.rps.performance;

import no.dravivio.mgt.MBeanInfo;

public class RsN1PerformanceCurrent extends RsN1PerformanceBase {

	private static final long serialVersionUID = -8702639330340134009L;

	public RsN1PerformanceCurrent(MBeanInfo info) {
		super(info);
	}

	public String getElapsedTime() {
		return validateAttribute("ElapsedTime");
	}
}
