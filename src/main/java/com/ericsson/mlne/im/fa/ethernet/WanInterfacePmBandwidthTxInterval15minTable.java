/*
 * Historic 15-minute transmit bandwidth table: it sets a 900-second interval base and a translator
 * built from the current 15-minute Tx table class and the xfBandwidthCurrent15mEntry name, and
 * reports direction Tx.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthTxInterval15minTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 1L;

	public WanInterfacePmBandwidthTxInterval15minTable(MBeanInfo info) {
		super(info);
		this.intervalBase = 15 * 60;
		this.translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmBandwidthTxCurrent15minTable", "xfBandwidthCurrent15mEntry", 1);
	}

	public String getDirection() {
		return "Tx";
	}
}
