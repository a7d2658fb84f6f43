/*
 * Sets the Tx direction and maps the generic counter names to the 24-hour interval columns for
 * EthernetTrafficPerformanceBase. There is no ElapsedTime entry, and localTranslator is cleared
 * after super(f).
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceTxInterval24hTable extends EthernetTrafficPerformanceBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceTxInterval24hTable(MBeanInfo f) {
		super(f);
		this.direction = "Tx";
		// Set to null, replacing any translator the base constructor set.
		this.localTranslator = null;
		this.oidMapping.put("ValidData", "xfTrafficInterval24hValidData");
		this.oidMapping.put("Octets", "xfTrafficInterval24hTxOctets");
		this.oidMapping.put("UnicastPkts", "xfTrafficInterval24hTxUnicastPkts");
		this.oidMapping.put("MulticastPkts", "xfTrafficInterval24hTxMulticastPkts");
		this.oidMapping.put("BroadcastPkts", "xfTrafficInterval24hTxBroadcastPkts");
		this.oidMapping.put("Discards", "xfTrafficInterval24hTxDiscards");
		this.oidMapping.put("Errors", "xfTrafficInterval24hTxErrors");
	}

}
