package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/**
 * LanInterfacePmTrafficPerformanceRxIntervalMore15minTable class is the rx
 * specific more table class
 * 
 * 
 */
public class LanInterfacePmTrafficPerformanceRxIntervalMore15minTable extends EthernetTrafficMoreClassBase {

	private static final long serialVersionUID = 11846897669991287L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            bean information
	 * 
	 */
	public LanInterfacePmTrafficPerformanceRxIntervalMore15minTable(MBeanInfo info) {
		// The direction is passed to the base constructor, not assigned as a field afterwards.
		super(info, "Rx");
	}

	@Override
	Class<LanInterfacePmTrafficPerformanceRxCurrent15minTable> getAssociatedClass() {
		return LanInterfacePmTrafficPerformanceRxCurrent15minTable.class;
	}
}
