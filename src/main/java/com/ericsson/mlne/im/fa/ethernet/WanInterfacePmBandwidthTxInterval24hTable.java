package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import no.dravivio.mgt.MBeanInfo;

/**
 * Extension class for the 24h Tx bandwidth interval table. MOIDs are
 * translated to the matching current 24h bandwidth table.
 */
public class WanInterfacePmBandwidthTxInterval24hTable extends EthernetPMClassBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param f - The MBeanInfo
	 */
	public WanInterfacePmBandwidthTxInterval24hTable(MBeanInfo f) {
		super(f);
		// intervalBase is in seconds: 24 * 60 * 60 = 86400, one day.
		this.intervalBase = 24 * 60 * 60;
		// Maps this row's MOID to the matching row of the current 24h bandwidth table, so lookups
		// go through that row.
		this.translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmBandwidthTxCurrent24hTable", "xfBandwidthCurrent24hEntry", 1);
	}

	public String getDirection() {
		return "Tx";
	}

	/**
	 * Always reports interval 1, the single stored previous-day interval for the Tx direction.
	 */
	public Integer getIntervalNumber() {
		return new Integer("1");
	}
}
