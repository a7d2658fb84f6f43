/*
 * Sets up the transmit-direction 24-hour bandwidth interval table, filling the base class's
 * interval base and translator with the current-24-hour table names.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmBandwidthTxInterval24hTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmBandwidthTxInterval24hTable(final MBeanInfo info) {
		super(info);

		// 24 * 60 * 60 = 86400; the l suffix makes the product a long.
		intervalBase = 24 * 60 * 60l;
		translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.LanInterfacePmBandwidthTxCurrent24hTable",
				"xfBandwidthCurrent24hEntry", 1);
	}

	public String getDirection() {
		return "Tx";
	}

	/**
	 * Always 1, whatever the row.
	 */
	public Integer getIntervalNumber() {
		return new Integer("1");
	}
}
