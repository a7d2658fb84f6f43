/*
 * Current 15-minute Tc bandwidth PM table; all behaviour comes from EthernetPMClassBase unchanged.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthTcCurrent15minTable extends EthernetPMClassBase {

	private static final long serialVersionUID = 1L;
	
	public WanInterfacePmBandwidthTcCurrent15minTable(MBeanInfo info) {
		super(info);
	}
}
