/*
 * Configures a 24-hour delay interval view on EthernetPMClassBase. It sets a one-day interval
 * length, a translator keyed to the current 24-hour delay table, and a fixed interval number.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

/**
 * Extension class for
 * xFStatisticsDelayTable->xFStatisticsDelayInterval24hTable.
 * 
 */
public class WanInterfacePmDelayInterval24hTable extends EthernetPMClassBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param f - The MBeanInfo
	 */
	public WanInterfacePmDelayInterval24hTable(MBeanInfo f) {
		super(f);
		// 86400 seconds (24 × 60 × 60), replacing any value left by super(f).
		this.intervalBase = 24 * 60 * 60;
		// Built from the fully qualified name of the current 24-hour delay class, its entry name
		// and the number 1.
		this.translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmDelayCurrent24hTable", "xfDelayCurrent24hEntry", 1);
	}

	/**
	 * Always returns 1, autoboxed to Integer.
	 */
	public Integer getIntervalNumber() {
		return 1;
	}
}
