/*
 * Builds an EthernetTrafficMoreClassBase for the Rx direction. Through the getAssociatedClass
 * override, it names the current 15-minute Rx class as its associated class.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceRxIntervalMore15minTable extends
		EthernetTrafficMoreClassBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceRxIntervalMore15minTable(MBeanInfo f) {
		super(f , "Rx");
	}

	@Override
	Class<WanInterfacePmTrafficPerformanceRxCurrent15minTable> getAssociatedClass() {
		// The generic return type fixes which class can be returned, so pointing this elsewhere
		// needs the signature changed too.
		return WanInterfacePmTrafficPerformanceRxCurrent15minTable.class;
	}

}
