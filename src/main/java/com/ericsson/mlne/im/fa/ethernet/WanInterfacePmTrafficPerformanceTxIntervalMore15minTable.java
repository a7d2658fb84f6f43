/*
 * Builds an EthernetTrafficMoreClassBase for the Tx direction. Through the getAssociatedClass
 * override, it names the current 15-minute Tx class as its associated class.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceTxIntervalMore15minTable extends
		EthernetTrafficMoreClassBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceTxIntervalMore15minTable(MBeanInfo f) {
		super(f , "Tx");
	}

	@Override
	Class<WanInterfacePmTrafficPerformanceTxCurrent15minTable> getAssociatedClass() {
		// The generic return type fixes the returned class, so both the direction passed to super
		// and this class stay Tx.
		return WanInterfacePmTrafficPerformanceTxCurrent15minTable.class;
	}

}
