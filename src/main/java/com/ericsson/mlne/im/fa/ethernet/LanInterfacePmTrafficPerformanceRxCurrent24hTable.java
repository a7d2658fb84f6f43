/*
 * Configures the receive-direction current 24-hour traffic table: direction Rx, no local
 * translator, and an oidMapping from generic counter names to the current-24-hour Rx column names.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmTrafficPerformanceRxCurrent24hTable extends EthernetTrafficPerformanceBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmTrafficPerformanceRxCurrent24hTable(final MBeanInfo info) {
		super(info);

		direction = "Rx";
		localTranslator = null; // No translation is needed

		// Same eight keys as the 15-minute current table; only the 24h column names differ.
		oidMapping.put("ValidData", "xfTrafficCurrent24hValidData");
		oidMapping.put("Octets", "xfTrafficCurrent24hRxOctets");
		oidMapping.put("UnicastPkts", "xfTrafficCurrent24hRxUnicastPkts");
		oidMapping.put("MulticastPkts", "xfTrafficCurrent24hRxMulticastPkts");
		oidMapping.put("BroadcastPkts", "xfTrafficCurrent24hRxBrodcastPkts");
		oidMapping.put("Discards", "xfTrafficCurrent24hRxDiscards");
		oidMapping.put("Errors", "xfTrafficCurrent24hRxErrors");
		oidMapping.put("ElapsedTime", "xfTrafficCurrent24hTimeElapsed");
	}
}
