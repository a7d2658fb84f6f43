/*
 * Configures the receive-direction current 15-minute traffic table for
 * EthernetTrafficPerformanceBase: it sets direction to Rx and fills oidMapping, which pairs each
 * generic counter name with the column name read for it.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmTrafficPerformanceRxCurrent15minTable extends EthernetTrafficPerformanceBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmTrafficPerformanceRxCurrent15minTable(final MBeanInfo info) {
		super(info);

		direction = "Rx";
		localTranslator = null; // No translation is needed

		// ValidData and ElapsedTime use direction-free column names, the same ones the Tx current
		// 15-minute table maps.
		oidMapping.put("ValidData", "xfTrafficCurrent15mValidData");
		oidMapping.put("Octets", "xfTrafficCurrent15mRxOctets");
		oidMapping.put("UnicastPkts", "xfTrafficCurrent15mRxUnicastPkts");
		oidMapping.put("MulticastPkts", "xfTrafficCurrent15mRxMulticastPkts");
		oidMapping.put("BroadcastPkts", "xfTrafficCurrent15mRxBroadcastPkts");
		oidMapping.put("Discards", "xfTrafficCurrent15mRxDiscards");
		oidMapping.put("Errors", "xfTrafficCurrent15mRxErrors");
		oidMapping.put("ElapsedTime", "xfTrafficCurrent15mTimeElapsed");
	}
}
