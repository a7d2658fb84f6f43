/*
 * Configures the transmit-direction current 24-hour traffic table: direction Tx, no local
 * translator, and an oidMapping from eight generic counter names to current-24-hour column names.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmTrafficPerformanceTxCurrent24hTable extends EthernetTrafficPerformanceBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmTrafficPerformanceTxCurrent24hTable(final MBeanInfo info) {
		super(info);

		direction = "Tx";
		localTranslator = null; // No translation is needed

		// ValidData and ElapsedTime have no direction in their column names and are shared with
		// the Rx current 24-hour table.
		oidMapping.put("ValidData", "xfTrafficCurrent24hValidData");
		oidMapping.put("Octets", "xfTrafficCurrent24hTxOctets");
		oidMapping.put("UnicastPkts", "xfTrafficCurrent24hTxUnicastPkts");
		oidMapping.put("MulticastPkts", "xfTrafficCurrent24hTxMulticastPkts");
		oidMapping.put("BroadcastPkts", "xfTrafficCurrent24hTxBroadcastPkts");
		oidMapping.put("Discards", "xfTrafficCurrent24hTxDiscards");
		oidMapping.put("Errors", "xfTrafficCurrent24hTxErrors");
		oidMapping.put("ElapsedTime", "xfTrafficCurrent24hTimeElapsed");
	}
}
