/*
 * Sets the direction to Rx and maps the generic traffic counter names to the current 24-hour
 * column names for EthernetTrafficPerformanceBase. Because this runs after super(f), oidMapping
 * must already exist, and a repeated key overwrites the earlier value.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceRxCurrent24hTable extends EthernetTrafficPerformanceBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceRxCurrent24hTable(MBeanInfo f) {
		super(f);
		this.direction = "Rx";
		// Set to null, overriding any translator the base constructor assigned.
		this.localTranslator = null;
		this.oidMapping.put("ValidData", "xfTrafficCurrent24hValidData");
		this.oidMapping.put("Octets", "xfTrafficCurrent24hRxOctets");
		this.oidMapping.put("UnicastPkts", "xfTrafficCurrent24hRxUnicastPkts");
		this.oidMapping.put("MulticastPkts", "xfTrafficCurrent24hRxMulticastPkts");
		this.oidMapping.put("BroadcastPkts", "xfTrafficCurrent24hRxBrodcastPkts");
		this.oidMapping.put("Discards", "xfTrafficCurrent24hRxDiscards");
		this.oidMapping.put("Errors", "xfTrafficCurrent24hRxErrors");
		// The elapsed-time column carries no direction prefix and is shared with the Tx current
		// 24-hour class.
		this.oidMapping.put("ElapsedTime", "xfTrafficCurrent24hTimeElapsed");
	}

}
