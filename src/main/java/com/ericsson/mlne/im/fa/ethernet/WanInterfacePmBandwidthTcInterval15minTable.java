/*
 * Historic 15-minute Tc bandwidth table: it sets a 900-second interval base and a
 * Current15TcTableMOIDTranslator, and leaves everything else to EthernetPMClassBase.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.Current15TcTableMOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthTcInterval15minTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 1L;

	public WanInterfacePmBandwidthTcInterval15minTable(MBeanInfo info) {
		super(info);
		
		intervalBase = 15 * 60;
		translator = new Current15TcTableMOIDTranslator();
	}
}
