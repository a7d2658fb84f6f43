package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/**
 * Extension class for the xFStatisticsDelayTCTable.xFStatisticsDelayTCCurrent24h
 */
public class WanInterfacePmDelayTcCurrent24hTable extends EthernetPMClassBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param f - The MBeanInfo
	 * 
	 */
	public WanInterfacePmDelayTcCurrent24hTable(MBeanInfo f) {
		// Adds no state, so intervalBase and translator keep whatever the base class sets.
		super(f);
	}

}
