/*
 * Current 24-hour Tc bandwidth PM table; all behaviour comes from EthernetPMClassBase unchanged.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthTcCurrent24hTable extends EthernetPMClassBase {

	private static final long serialVersionUID = 1L;
	
	public WanInterfacePmBandwidthTcCurrent24hTable(MBeanInfo info) {
		super(info);		
	}
}
