/*
 * Sets the direction to Tx and maps the generic traffic counter names to the current 24-hour Tx
 * column names for EthernetTrafficPerformanceBase. Everything happens after super(f), so
 * oidMapping must already be created, and duplicate keys overwrite.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceTxCurrent24hTable extends EthernetTrafficPerformanceBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceTxCurrent24hTable(MBeanInfo f) {
		super(f);
		this.direction = "Tx";
		// Set to null, overriding any translator the base constructor assigned.
		this.localTranslator = null;
		this.oidMapping.put("ValidData", "xfTrafficCurrent24hValidData");
		this.oidMapping.put("Octets", "xfTrafficCurrent24hTxOctets");
		this.oidMapping.put("UnicastPkts", "xfTrafficCurrent24hTxUnicastPkts");
		this.oidMapping.put("MulticastPkts", "xfTrafficCurrent24hTxMulticastPkts");
		this.oidMapping.put("BroadcastPkts", "xfTrafficCurrent24hTxBroadcastPkts");
		this.oidMapping.put("Discards", "xfTrafficCurrent24hTxDiscards");
		this.oidMapping.put("Errors", "xfTrafficCurrent24hTxErrors");
		// The elapsed-time column has no direction prefix and is shared with the Rx current
		// 24-hour class.
		this.oidMapping.put("ElapsedTime", "xfTrafficCurrent24hTimeElapsed");
	}

}
