/*
 * Configures the transmit-direction 24-hour interval traffic table: direction Tx, no local
 * translator, and seven generic counter names mapped to interval-24-hour Tx column names.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmTrafficPerformanceTxInterval24hTable extends EthernetTrafficPerformanceBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmTrafficPerformanceTxInterval24hTable(final MBeanInfo info) {
		super(info);

		direction = "Tx";
		localTranslator = null; // No translation is needed

		// ValidData has a direction-free column shared with the Rx table; no ElapsedTime key is
		// mapped.
		oidMapping.put("ValidData", "xfTrafficInterval24hValidData");
		oidMapping.put("Octets", "xfTrafficInterval24hTxOctets");
		oidMapping.put("UnicastPkts", "xfTrafficInterval24hTxUnicastPkts");
		oidMapping.put("MulticastPkts", "xfTrafficInterval24hTxMulticastPkts");
		oidMapping.put("BroadcastPkts", "xfTrafficInterval24hTxBroadcastPkts");
		oidMapping.put("Discards", "xfTrafficInterval24hTxDiscards");
		oidMapping.put("Errors", "xfTrafficInterval24hTxErrors");
	}
}
