/*
 * Current 24-hour receive bandwidth PM table; it takes all behaviour from EthernetPMClassBase and
 * only reports direction Rx.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthRxCurrent24hTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 7012682280600006311L;

	public WanInterfacePmBandwidthRxCurrent24hTable(MBeanInfo info) {
		super(info);		
	}
	
	public String getDirection() {
		return "Rx";
	}
}
