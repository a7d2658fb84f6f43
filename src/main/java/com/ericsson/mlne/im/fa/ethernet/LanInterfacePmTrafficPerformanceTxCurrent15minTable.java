/*
 * Configures the transmit-direction current 15-minute traffic table for
 * EthernetTrafficPerformanceBase: no local translator, direction Tx, and an oidMapping from
 * generic counter names to current-15-minute Tx column names.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmTrafficPerformanceTxCurrent15minTable extends EthernetTrafficPerformanceBase {
	private static final long serialVersionUID = -102544830520054785L;

	public LanInterfacePmTrafficPerformanceTxCurrent15minTable(final MBeanInfo info) {
		super(info);

		localTranslator = null; // No translation is needed

		direction = "Tx";
		// ValidData and ElapsedTime map to the same columns as the Rx current 15-minute table; the
		// counters use Tx columns.
		oidMapping.put("ValidData", "xfTrafficCurrent15mValidData");
		oidMapping.put("Octets", "xfTrafficCurrent15mTxOctets");
		oidMapping.put("UnicastPkts", "xfTrafficCurrent15mTxUnicastPkts");
		oidMapping.put("MulticastPkts", "xfTrafficCurrent15mTxMulticastPkts");
		oidMapping.put("BroadcastPkts", "xfTrafficCurrent15mTxBroadcastPkts");
		oidMapping.put("Discards", "xfTrafficCurrent15mTxDiscards");
		oidMapping.put("Errors", "xfTrafficCurrent15mTxErrors");
		oidMapping.put("ElapsedTime", "xfTrafficCurrent15mTimeElapsed");
	}
}
