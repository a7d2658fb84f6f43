package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/**
 * LanInterfacePmTrafficPerformanceTxIntervalMore15minTable class is the tx
 * specific more table class
 * 
 * 
 */
public class LanInterfacePmTrafficPerformanceTxIntervalMore15minTable extends EthernetTrafficMoreClassBase {

	/**
	 * serial Version UID
	 */
	private static final long serialVersionUID = 2433314828030097037L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            bean information
	 * 
	 */
	public LanInterfacePmTrafficPerformanceTxIntervalMore15minTable(MBeanInfo info) {
		// Fixes the direction as Tx for the base table.
		super(info, "Tx");
	}

	@Override
	Class<LanInterfacePmTrafficPerformanceTxCurrent15minTable> getAssociatedClass() {
		return LanInterfacePmTrafficPerformanceTxCurrent15minTable.class;
	}
}
