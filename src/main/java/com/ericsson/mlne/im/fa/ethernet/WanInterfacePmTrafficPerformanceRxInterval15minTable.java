/*
 * Sets the Rx direction and maps the generic counter names to the 15-minute interval columns for
 * EthernetTrafficPerformanceBase, and overrides the end-time getter. Unlike the current classes,
 * it adds no ElapsedTime mapping and never touches localTranslator, which keeps whatever the base
 * constructor assigned.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceRxInterval15minTable extends EthernetTrafficPerformanceBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceRxInterval15minTable(MBeanInfo f) {
		super(f);
		this.direction = "Rx";
		this.oidMapping.put("ValidData", "xfTrafficInterval15mValidData");
		this.oidMapping.put("Octets", "xfTrafficInterval15mRxOctets");
		this.oidMapping.put("UnicastPkts", "xfTrafficInterval15mRxUnicastPkts");
		this.oidMapping.put("MulticastPkts", "xfTrafficInterval15mRxMulticastPkts");
		this.oidMapping.put("BroadcastPkts", "xfTrafficInterval15mRxBroadcastPkts");
		this.oidMapping.put("Discards", "xfTrafficInterval15mRxDiscards");
		this.oidMapping.put("Errors", "xfTrafficInterval15mRxErrors");
	}

	@Override
	public String getEndTime() {
		return "xxxx2";
	}

}
