/*
 * Sets up the transmit-direction 15-minute bandwidth interval table: the constructor fills the
 * base class's interval base and translator, and getDirection always reports Tx.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

public class LanInterfacePmBandwidthTxInterval15minTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 1L;

	public LanInterfacePmBandwidthTxInterval15minTable(final MBeanInfo info) {
		super(info);

		// 15 * 60 = 900, held as a long.
		intervalBase = 15 * 60l;
		translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.LanInterfacePmBandwidthTxCurrent15minTable",
				"xfBandwidthCurrent15mEntry", 1);
	}

	public String getDirection() {
		return "Tx";
	}
}
