/*
 * Configures the receive-direction 15-minute interval traffic table by setting direction to Rx and
 * mapping seven generic counter names to interval-15-minute column names.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmTrafficPerformanceRxInterval15minTable extends EthernetTrafficPerformanceBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmTrafficPerformanceRxInterval15minTable(MBeanInfo info) {
		super(info);

		direction = "Rx";
		direction = "Rx";
		// No ElapsedTime key is mapped here, unlike the current tables, and localTranslator keeps
		// whatever the base class set.
		oidMapping.put("ValidData", "xfTrafficInterval15mValidData");
		oidMapping.put("Octets", "xfTrafficInterval15mRxOctets");
		oidMapping.put("UnicastPkts", "xfTrafficInterval15mRxUnicastPkts");
		oidMapping.put("MulticastPkts", "xfTrafficInterval15mRxMulticastPkts");
		oidMapping.put("BroadcastPkts", "xfTrafficInterval15mRxBroadcastPkts");
		oidMapping.put("Discards", "xfTrafficInterval15mRxDiscards");
		oidMapping.put("Errors", "xfTrafficInterval15mRxErrors");
	}
}
