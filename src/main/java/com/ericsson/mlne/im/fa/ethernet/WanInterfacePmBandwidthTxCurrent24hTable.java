/*
 * Current 24-hour transmit bandwidth PM table; it takes all behaviour from EthernetPMClassBase and
 * only reports direction Tx.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthTxCurrent24hTable extends EthernetPMClassBase {
	private static final long serialVersionUID = -7199336552828326958L;

	public WanInterfacePmBandwidthTxCurrent24hTable(MBeanInfo info) {
		super(info);
	}
	public String getDirection() {
		return "Tx";
	}
}
