/*
 * Historic 24-hour Tc bandwidth table with an 86400-second interval base, a
 * Current24TcTableMOIDTanslator, a fixed interval number of 1 and its own end-time rule.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.Current24TcTableMOIDTanslator;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmBandwidthTcInterval24hTable extends EthernetPMClassBase {
	private static final long serialVersionUID = 1L;

	public WanInterfacePmBandwidthTcInterval24hTable(MBeanInfo info) {
		super(info);
		
		intervalBase = 24 * 60 * 60;
		translator = new Current24TcTableMOIDTanslator();
	}
	
	@Override
	public String getEndTime() {
		// The end time is the translated row's start time minus one interval in milliseconds:
		// 86400 × 1000 = 86,400,000, which still fits in an int.
		return formatDate(getStartTimeInLongByMOID(translator.translate(moid)) - intervalBase * 1000, DATE_TIME_PATTERN);
	}
	
	public Integer getIntervalNumber() {
		return 1;
	}
}
