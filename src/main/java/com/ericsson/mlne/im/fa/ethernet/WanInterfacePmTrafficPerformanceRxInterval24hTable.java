/*
 * Sets the Rx direction and maps the generic counter names to the 24-hour interval columns for
 * EthernetTrafficPerformanceBase. It has no ElapsedTime entry, because only the current classes
 * map one, and it clears localTranslator after super(f).
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceRxInterval24hTable extends EthernetTrafficPerformanceBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceRxInterval24hTable(MBeanInfo f) {
		super(f);
		this.direction = "Rx";
		// Set to null, replacing any translator the base constructor set.
		this.localTranslator = null;
		this.oidMapping.put("ValidData", "xfTrafficInterval24hValidData");
		this.oidMapping.put("Octets", "xfTrafficInterval24hRxOctets");
		this.oidMapping.put("UnicastPkts", "xfTrafficInterval24hRxUnicastPkts");
		this.oidMapping.put("MulticastPkts", "xfTrafficInterval24hRxMulticastPkts");
		this.oidMapping.put("BroadcastPkts", "xfTrafficInterval24hRxBrodcastPkts");
		this.oidMapping.put("Discards", "xfTrafficInterval24hRxDiscards");
		this.oidMapping.put("Errors", "xfTrafficInterval24hRxErrors");
	}

}
