/*
 * Sets the direction to Rx and maps the generic traffic counter names to the current 15-minute
 * column names for EthernetTrafficPerformanceBase. All setup runs after super(f), so the base must
 * already have created oidMapping, and these puts replace any entry with the same key.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceRxCurrent15minTable extends EthernetTrafficPerformanceBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceRxCurrent15minTable(MBeanInfo f) {
		super(f);
		this.direction = "Rx";
		// Set to null, overriding any translator the base constructor assigned.
		this.localTranslator = null;
		this.oidMapping.put("ValidData", "xfTrafficCurrent15mValidData");
		this.oidMapping.put("Octets", "xfTrafficCurrent15mRxOctets");
		this.oidMapping.put("UnicastPkts", "xfTrafficCurrent15mRxUnicastPkts");
		this.oidMapping.put("MulticastPkts", "xfTrafficCurrent15mRxMulticastPkts");
		this.oidMapping.put("BroadcastPkts", "xfTrafficCurrent15mRxBroadcastPkts");
		this.oidMapping.put("Discards", "xfTrafficCurrent15mRxDiscards");
		this.oidMapping.put("Errors", "xfTrafficCurrent15mRxErrors");
		// ElapsedTime maps to a column with no Rx prefix, the same one the Tx current 15-minute
		// class uses. The interval classes add no ElapsedTime entry.
		this.oidMapping.put("ElapsedTime", "xfTrafficCurrent15mTimeElapsed");
	}
}
