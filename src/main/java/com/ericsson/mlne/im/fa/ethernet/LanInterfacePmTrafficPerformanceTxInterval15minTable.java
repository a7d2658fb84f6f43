/*
 * Configures the transmit-direction 15-minute interval traffic table by setting direction to Tx
 * and mapping seven generic counter names to interval-15-minute Tx column names.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmTrafficPerformanceTxInterval15minTable extends EthernetTrafficPerformanceBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmTrafficPerformanceTxInterval15minTable(final MBeanInfo info) {
		super(info);

		direction = "Tx";
		// localTranslator is not assigned, so it keeps the base class value; no ElapsedTime key is
		// added.
		oidMapping.put("ValidData", "xfTrafficInterval15mValidData");
		oidMapping.put("Octets", "xfTrafficInterval15mTxOctets");
		oidMapping.put("UnicastPkts", "xfTrafficInterval15mTxUnicastPkts");
		oidMapping.put("MulticastPkts", "xfTrafficInterval15mTxMulticastPkts");
		oidMapping.put("BroadcastPkts", "xfTrafficInterval15mTxBroadcastPkts");
		oidMapping.put("Discards", "xfTrafficInterval15mTxDiscards");
		oidMapping.put("Errors", "xfTrafficInterval15mTxErrors");
	}
}
