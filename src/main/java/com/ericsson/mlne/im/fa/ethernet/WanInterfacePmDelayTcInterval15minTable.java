/*
 * Configures a 15-minute traffic-class delay interval view. It gives EthernetPMClassBase a
 * 900-second interval length and a no-argument traffic-class MOID translator.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.Current15TcTableMOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

/**
 * Extension class for
 * xfStatisticsDelayTCTable->xfStatisticsDelayTCInterval15m.
 * 
 */
public class WanInterfacePmDelayTcInterval15minTable extends
		EthernetPMClassBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param f - The MBeanInfo
	 */
	public WanInterfacePmDelayTcInterval15minTable(MBeanInfo f) {
		super(f);
		// 15 × 60 = 900 seconds. It is set after super(f) so it overrides the base's value.
		this.intervalBase = 15 * 60;
		this.translator = new Current15TcTableMOIDTranslator();
	}
}
