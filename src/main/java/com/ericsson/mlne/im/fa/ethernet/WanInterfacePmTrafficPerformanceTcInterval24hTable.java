/*
 * Passes the MBeanInfo straight to WanTrafficPerformanceTcQueueClass and adds nothing, so every
 * attribute comes from that base.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceTcInterval24hTable extends
		WanTrafficPerformanceTcQueueClass {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceTcInterval24hTable(MBeanInfo f) {
		super(f);
	}

}
