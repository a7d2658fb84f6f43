/*
 * Passes the MBeanInfo straight to WanTrafficPerformanceTcQueueClass and adds nothing, so every
 * attribute comes from that base.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceTcInterval15minTable extends
		WanTrafficPerformanceTcQueueClass {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceTcInterval15minTable(MBeanInfo f) {
		super(f);
	}
}
