package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/**
 * Extension class for the xFStatisticsDelayTable.xFStatisticsDelayCurrent15m
 */
public class WanInterfacePmDelayCurrent15minTable extends EthernetPMClassBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param f - The MBeanInfo
	 */
	public WanInterfacePmDelayCurrent15minTable(MBeanInfo f) {
		// Adds no state, so intervalBase and translator keep whatever the base class sets.
		super(f);
	}

}
