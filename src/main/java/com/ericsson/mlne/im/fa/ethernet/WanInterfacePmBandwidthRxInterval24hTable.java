/*
 * Historic 24-hour receive bandwidth table: it sets an 86400-second (24 × 60 × 60) interval base
 * and a translator tied to the current 24-hour Rx table, reports direction Rx, and always gives
 * interval number 1.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthRxInterval24hTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 1L;

	public WanInterfacePmBandwidthRxInterval24hTable(MBeanInfo info) {
		super(info);
		this.intervalBase = 24 * 60 * 60;
		this.translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmBandwidthRxCurrent24hTable", "xfBandwidthCurrent24hEntry", 1);
	}

	public String getDirection() {
		return "Rx";
	}
	
	public Integer getIntervalNumber() {
		return new Integer("1");
	}
}
