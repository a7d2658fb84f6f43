/*
 * Historic 15-minute receive bandwidth table: it sets a 900-second (15 × 60) interval base and a
 * translator built from the current 15-minute Rx table class and the xfBandwidthCurrent15mEntry
 * name, and reports direction Rx.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthRxInterval15minTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 1L;

	public WanInterfacePmBandwidthRxInterval15minTable(MBeanInfo info) {
		super(info);
		this.intervalBase = 15 * 60;
		this.translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmBandwidthRxCurrent15minTable", "xfBandwidthCurrent15mEntry", 1);
	}

	public String getDirection() {
		return "Rx";
	}
}
