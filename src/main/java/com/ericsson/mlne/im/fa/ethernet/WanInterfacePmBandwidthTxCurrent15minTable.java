/*
 * Current 15-minute transmit bandwidth PM table; it takes all behaviour from EthernetPMClassBase
 * and only reports direction Tx.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthTxCurrent15minTable extends EthernetPMClassBase {
	private static final long serialVersionUID = -9157093827714313301L;

	public WanInterfacePmBandwidthTxCurrent15minTable(MBeanInfo info) {
		super(info);
	}
	public String getDirection() {
		return "Tx";
	}
}
