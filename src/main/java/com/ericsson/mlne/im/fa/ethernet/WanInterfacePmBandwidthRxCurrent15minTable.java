/*
 * Current 15-minute receive bandwidth PM table; it takes all behaviour from EthernetPMClassBase
 * and only reports direction Rx.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthRxCurrent15minTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 1872443802310801111L;

	public WanInterfacePmBandwidthRxCurrent15minTable(MBeanInfo info) {
		super(info);
	}

	public String getDirection() {
		return "Rx";
	}
}
