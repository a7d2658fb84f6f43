package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.Current24TcTableMOIDTanslator;

import no.dravivio.mgt.MBeanInfo;

/**
 * Extension class for
 * xfStatisticsDelayTCTable->xfStatisticsDelayTCInterval24h.
 * 
 */
public class WanInterfacePmDelayTcInterval24hTable extends
		EthernetPMClassBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param f - The MBeanInfo
	 */
	public WanInterfacePmDelayTcInterval24hTable(MBeanInfo f) {
		super(f);
		// Interval length in seconds, used by getEndTime: 86400 for one day.
		this.intervalBase = 24 * 60 * 60;
		// Maps the MOID to the current 24h traffic class delay row, whose start time getEndTime
		// reads.
		this.translator = new Current24TcTableMOIDTanslator();
	}

	/**
	 * Derives the time from the translated MOID's start time, one interval
	 * length earlier.
	 */
	@Override
	public String getEndTime() {
		// The previous interval ends where the current one starts, one length earlier.
		// intervalBase * 1000L turns seconds into milliseconds as a long, for example 86400 * 1000
		// = 86,400,000 ms.
		return formatDate(getStartTimeInLongByMOID(translator
				.translate(moid))
				- intervalBase * 1000L, DATE_TIME_PATTERN);
	}

	/**
	 * Always interval 1: only one previous 24h interval is exposed.
	 */
	public Integer getIntervalNumber() {
		return 1;
	}
}
