/*
 * Sets the Tx direction and maps the generic counter names to the 15-minute interval columns for
 * EthernetTrafficPerformanceBase. It maps no ElapsedTime, and it leaves localTranslator as the
 * base constructor assigned it, since this constructor never sets it.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceTxInterval15minTable extends EthernetTrafficPerformanceBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceTxInterval15minTable(MBeanInfo f) {
		super(f);
		this.direction = "Tx";
		this.oidMapping.put("ValidData", "xfTrafficInterval15mValidData");
		this.oidMapping.put("Octets", "xfTrafficInterval15mTxOctets");
		this.oidMapping.put("UnicastPkts", "xfTrafficInterval15mTxUnicastPkts");
		this.oidMapping.put("MulticastPkts", "xfTrafficInterval15mTxMulticastPkts");
		this.oidMapping.put("BroadcastPkts", "xfTrafficInterval15mTxBroadcastPkts");
		this.oidMapping.put("Discards", "xfTrafficInterval15mTxDiscards");
		this.oidMapping.put("Errors", "xfTrafficInterval15mTxErrors");
	}

}
