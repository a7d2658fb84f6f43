/*
 * Sets the direction to Tx and maps the generic traffic counter names to the current 15-minute Tx
 * column names for EthernetTrafficPerformanceBase. These puts run after super(f), so oidMapping
 * must already exist, and a repeated key replaces the earlier value.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceTxCurrent15minTable extends EthernetTrafficPerformanceBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceTxCurrent15minTable(MBeanInfo f) {
		super(f);
		this.direction = "Tx";
		// Set to null, overriding any translator the base constructor assigned.
		this.localTranslator = null;
		this.oidMapping.put("ValidData", "xfTrafficCurrent15mValidData");
		this.oidMapping.put("Octets", "xfTrafficCurrent15mTxOctets");
		this.oidMapping.put("UnicastPkts", "xfTrafficCurrent15mTxUnicastPkts");
		this.oidMapping.put("MulticastPkts", "xfTrafficCurrent15mTxMulticastPkts");
		this.oidMapping.put("BroadcastPkts", "xfTrafficCurrent15mTxBroadcastPkts");
		this.oidMapping.put("Discards", "xfTrafficCurrent15mTxDiscards");
		this.oidMapping.put("Errors", "xfTrafficCurrent15mTxErrors");
		// The elapsed-time column has no direction prefix and is shared with the Rx current
		// 15-minute class.
		this.oidMapping.put("ElapsedTime", "xfTrafficCurrent15mTimeElapsed");
	}

}
