/*
 * Configures the receive-direction 24-hour interval traffic table: direction Rx, no local
 * translator, and a mapping of seven generic counter names to interval-24-hour Rx column names.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmTrafficPerformanceRxInterval24hTable extends EthernetTrafficPerformanceBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmTrafficPerformanceRxInterval24hTable(final MBeanInfo info) {
		super(info);

		direction = "Rx";
		localTranslator = null; // No translation is needed

		// The interval tables map no ElapsedTime key; the other keys match the current tables.
		oidMapping.put("ValidData", "xfTrafficInterval24hValidData");
		oidMapping.put("Octets", "xfTrafficInterval24hRxOctets");
		oidMapping.put("UnicastPkts", "xfTrafficInterval24hRxUnicastPkts");
		oidMapping.put("MulticastPkts", "xfTrafficInterval24hRxMulticastPkts");
		oidMapping.put("BroadcastPkts", "xfTrafficInterval24hRxBrodcastPkts");
		oidMapping.put("Discards", "xfTrafficInterval24hRxDiscards");
		oidMapping.put("Errors", "xfTrafficInterval24hRxErrors");
	}
}
