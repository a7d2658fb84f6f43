/*
 * Presents the performance counters of one managed object as display strings, reading each named
 * attribute through the inherited resource and moid. Plain getters pass a counter name to
 * getPerfData, which returns the value as text or "NA". The elapsed-time getters also turn a
 * seconds count into a minutes-and-seconds form. The ratio getters (BBER, ESR, SESR) read several
 * counters, subtract unavailable seconds (and, for BBER, severely errored seconds) from the
 * interval length, divide, and format the result in scientific notation, or return MSG_INVALID
 * when a counter is missing. Recent 15-minute counters and all UAV counters come from a ".1"
 * sub-object built lazily by getP15MOID; the rest come from moid itself.
 */
package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlne.im.common.MrBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class BasicPerformanceData extends MrBean {
	private static final long serialVersionUID = 5202652913415439894L;
	/**
	 * Cache for getP15MOID; it stays null until that method first runs.
	 */
	private MOID p15Moid = null;
	/**
	 * Scientific notation with three decimals: 0.0000166667 formats as "1.667E-5", and 0 as
	 * "0.000E0".
	 */
	private NumberFormat formatter = new DecimalFormat("0.000E0");
	/**
	 * Maps an object class name to its block rate; getBBER fills it on each call, not at
	 * construction.
	 */
	private HashMap<String, Integer> blockRateMap = new HashMap<String, Integer>();
	/**
	 * Returned by the ratio getters when an input counter is null or the ratio cannot be formed.
	 */
	protected final static String MSG_INVALID = "Invalid";

	/**
	 * Plain int arithmetic fits, since 86,400,000 is below Integer.MAX_VALUE.
	 */
	private final static int MILLIS_IN_DAY = 86400 * 1000;
	private final static int MILLIS_IN_SEC = 1000;

	public BasicPerformanceData(MBeanInfo info) {
		super(info);
	}

	/**
	 * Splits a seconds count into hours, minutes and seconds by successive division. For example,
	 * 3725 gives "01 h 02 min 05 sec". With onlyMinutes it gives "02 min 05 sec", because the hour
	 * part is dropped rather than folded into the minutes.
	 */
	private String convertIntoTimeString(Long timeInSeconds, boolean onlyMinutes) {
		long timeInSecs = timeInSeconds;
		long hours = timeInSecs / 3600;
		timeInSecs = timeInSecs - (hours * 3600);
		long minutes = timeInSecs / 60;
		timeInSecs = timeInSecs - (minutes * 60);
		long seconds = timeInSecs;
		return (onlyMinutes ? "" : String.format("%02d h ", hours)) + String.format("%02d min %02d sec", minutes, seconds);
	}

	/**
	 * Built once on first use, and the cached value is reused on every later call. The object id
	 * gets ".1" appended, so id 7 becomes "7.1", with the class name and resource id kept.
	 */
	protected MOID getP15MOID() {
		if (p15Moid == null) {
			// Copy of this MOID pointing at the ".1" sub-object
			p15Moid = new MOID(moid.getClassname(), moid.getObjectId().getId() + ".1", moid.getResourceId());
		}
		return p15Moid;
	}

	/**
	 * Returns the attribute as text: a String as it is, any other non-null value cast to Integer,
	 * and "NA" when the value is null or the read fails. An OperationException is logged and then
	 * falls through to the null case; any other exception returns "NA" without logging.
	 */
	protected String getPerfData(String name, MOID moid) {
		Object test = null;
		try {
			test = resource.getAttribute(moid, name);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (Exception e) {
			return "NA";
		}

		// A null here covers both an absent attribute and a logged OperationException.
		if (test == null) {
			return "NA";
		} else if (test instanceof String) {
			return (String) test;
		} else {
			return ((Integer) test).toString();
		}
	}

	// History PM-Unavailable Intervals (UAV)

	public String getRecent15MinFE_UAV() {
		// UAV counters, the Current and 24h ones included, are read from the ".1" sub-object like
		// the Recent 15-minute counters.
		return getPerfData("Recent15MinFE_UAV", getP15MOID());
	}

	public String getRecent15MinNE_UAV() {
		return getPerfData("Recent15MinNE_UAV", getP15MOID());
	}

	// Current PM-Unavailable Intervals
	public String getCurrent15MinFE_UAV() {
		return getPerfData("Current15MinFE_UAV", getP15MOID());
	}

	public String getCurrent15MinNE_UAV() {
		return getPerfData("Current15MinNE_UAV", getP15MOID());
	}

	public String getRecent24hNE_UAV() {
		return getPerfData("Recent24hNE_UAV", getP15MOID());
	}

	public String getRecent24hFE_UAV() {
		return getPerfData("Recent24hFE_UAV", getP15MOID());
	}

	public String getCurrent24hFE_UAV() {
		return getPerfData("Current24hFE_UAV", getP15MOID());
	}

	public String getCurrent24hNE_UAV() {
		return getPerfData("Current24hNE_UAV", getP15MOID());
	}

	// History PM-Errored Seconds Interval (specific 15 min)
	public String getRecent15MinNE_ES() {
		return getPerfData("Recent15MinNE_ES", getP15MOID());
	}

	public String getRecent15MinFE_ES() {
		return getPerfData("Recent15MinFE_ES", getP15MOID());
	}

	// History PM-Severely Errored Seconds Interval (specific 15 min)
	public String getRecent15MinNE_SES() {
		return getPerfData("Recent15MinNE_SES", getP15MOID());
	}

	public String getRecent15MinFE_SES() {
		return getPerfData("Recent15MinFE_SES", getP15MOID());
	}

	// History PM-Background Block Errors Interval (specific 15 min)
	public String getRecent15MinNE_BBE() {
		return getPerfData("Recent15MinNE_BBE", getP15MOID());
	}

	public String getRecent15MinFE_BBE() {
		return getPerfData("Recent15MinFE_BBE", getP15MOID());
	}

	// History PM-Unavailable Seconds Interval (specific 15 min)
	public String getRecent15MinNE_UAS() {
		return getPerfData("Recent15MinNE_UAS", getP15MOID());
	}

	public String getRecent15MinFE_UAS() {
		return getPerfData("Recent15MinFE_UAS", getP15MOID());
	}

	public String getRecent15MinNE_SuspectFlag() {
		return getPerfData("Recent15MinNE_SuspectFlag", getP15MOID());
	}

	public String getRecent15MinFE_SuspectFlag() {
		return getPerfData("Recent15MinFE_SuspectFlag", getP15MOID());
	}

	public String getRecent15MinNE_IntervalEndTime() {
		return getPerfData("Recent15MinNE_IntervalEndTime", getP15MOID());
	}

	public String getRecent15MinFE_IntervalEndTime() {
		return getPerfData("Recent15MinFE_IntervalEndTime", getP15MOID());
	}

	// Current PM-Errored Seconds Interval (specific 15 min)
	public String getCurrent15MinNE_ES() {
		// From here on, the Current and 24h counters are read from moid itself, not from the ".1"
		// sub-object.
		return getPerfData("Current15MinNE_ES", moid);
	}

	public String getCurrent15MinFE_ES() {
		return getPerfData("Current15MinFE_ES", moid);
	}

	// Current PM-Errored Seconds Interval (specific 24h)
	public String getCurrent24hNE_ES() {
		return getPerfData("Current24hNE_ES", moid);
	}

	public String getCurrent24hFE_ES() {
		return getPerfData("Current24hFE_ES", moid);
	}

	// History PM-Errored Seconds Interval (specific 24h)
	public String getRecent24hNE_ES() {
		return getPerfData("Recent24hNE_ES", moid);
	}

	public String getRecent24hFE_ES() {
		return getPerfData("Recent24hFE_ES", moid);
	}

	// Current PM-Severely Errored Seconds Interval (specific 15 min)
	public String getCurrent15MinNE_SES() {
		return getPerfData("Current15MinNE_SES", moid);
	}

	public String getCurrent15MinFE_SES() {
		return getPerfData("Current15MinFE_SES", moid);
	}

	// Current PM-Severely Errored Seconds Interval (specific 24h)
	public String getCurrent24hNE_SES() {
		return getPerfData("Current24hNE_SES", moid);
	}

	public String getCurrent24hFE_SES() {
		return getPerfData("Current24hFE_SES", moid);
	}

	// History PM-Severely Errored Seconds Interval (specific 24h)
	public String getRecent24hNE_SES() {
		return getPerfData("Recent24hNE_SES", moid);
	}

	public String getRecent24hFE_SES() {
		return getPerfData("Recent24hFE_SES", moid);
	}

	// Current PM-Background Block Errors Interval (specific 15 min)
	public String getCurrent15MinNE_BBE() {
		return getPerfData("Current15MinNE_BBE", moid);
	}

	public String getCurrent15MinFE_BBE() {
		return getPerfData("Current15MinFE_BBE", moid);
	}

	// Current PM-Background Block Errors Interval (specific 24h)
	public String getCurrent24hNE_BBE() {
		return getPerfData("Current24hNE_BBE", moid);
	}

	public String getCurrent24hFE_BBE() {
		return getPerfData("Current24hFE_BBE", moid);
	}

	// History PM-Background Block Errors Interval (specific 24h)
	public String getRecent24hNE_BBE() {
		return getPerfData("Recent24hNE_BBE", moid);
	}

	public String getRecent24hFE_BBE() {
		return getPerfData("Recent24hFE_BBE", moid);
	}

	// Current PM-Unavailable Seconds Interval (specific 15 min)
	public String getCurrent15MinNE_UAS() {
		return getPerfData("Current15MinNE_UAS", moid);
	}

	public String getCurrent15MinFE_UAS() {
		return getPerfData("Current15MinFE_UAS", moid);
	}

	// Current PM-Unavailable Seconds Interval (specific 24h)
	public String getCurrent24hNE_UAS() {
		return getPerfData("Current24hNE_UAS", moid);
	}

	public String getCurrent24hFE_UAS() {
		return getPerfData("Current24hFE_UAS", moid);
	}

	// History PM-Unavailable Seconds Interval (specific 24h)
	public String getRecent24hNE_UAS() {
		return getPerfData("Recent24hNE_UAS", moid);
	}

	public String getRecent24hFE_UAS() {
		return getPerfData("Recent24hFE_UAS", moid);
	}

	// Current PM-based Suspect Flag Interval (specific 15 min)
	public String getCurrent15MinNE_SuspectFlag() {
		return getPerfData("Current15MinNE_SuspectFlag", moid);
	}

	public String getCurrent15MinFE_SuspectFlag() {
		return getPerfData("Current15MinFE_SuspectFlag", moid);
	}

	// Current PM-based Suspect Flag Interval (specific 24h)
	public String getCurrent24hNE_SuspectFlag() {
		return getPerfData("Current24hNE_SuspectFlag", moid);
	}

	public String getCurrent24hFE_SuspectFlag() {
		return getPerfData("Current24hFE_SuspectFlag", moid);
	}

	// History PM-based Suspect Flag Interval (specific 24h)
	public String getRecent24hNE_SuspectFlag() {
		return getPerfData("Recent24hNE_SuspectFlag", moid);
	}

	public String getRecent24hFE_SuspectFlag() {
		return getPerfData("Recent24hFE_SuspectFlag", moid);
	}

	// History PM-Interval End Time Interval (specific 24h)
	public String getRecent24hNE_IntervalEndTime() {
		return getPerfData("Recent24hNE_IntervalEndTime", moid);
	}

	public String getRecent24hFE_IntervalEndTime() {
		return getPerfData("Recent24hFE_IntervalEndTime", moid);
	}

	// Current PM-Interval Elapsed Time Interval (specific 15 min)
	public String getCurrent15MinNE_ElapsedTime() {
		// A numeric result is shown as minutes and seconds only, which is enough for a 15-minute
		// interval: 754 becomes "12 min 34 sec". A non-numeric result such as "NA" makes
		// Long.valueOf throw, and the text is passed through unchanged.
		String data = getPerfData("Current15MinNE_ElapsedTime", moid);
		Long time = null;
		try {
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, true);
			return data;
		} catch (Exception e) {
			// Not a number, return the raw value
		}

		return data;
	}

	public String getCurrent15MinFE_ElapsedTime() {
		String data = getPerfData("Current15MinFE_ElapsedTime", moid);
		Long time = null;
		try {
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, true);
			return data;
		} catch (Exception e) {
			// Not a number, return the raw value
		}

		return data;
	}

	// Current PM-Interval Elapsed Time Interval (specific 24 h)
	public String getCurrent24hNE_ElapsedTime() {
		// The 24h form keeps the hour part, so 43200 becomes "12 h 00 min 00 sec".
		String data = getPerfData("Current24hNE_ElapsedTime", moid);
		Long time = null;
		try {
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, false);
			return data;
		} catch (Exception e) {
			// Not a number, return the raw value
		}

		return data;
	}

	public String getCurrent24hFE_ElapsedTime() {
		String data = getPerfData("Current24hFE_ElapsedTime", moid);
		Long time = null;
		try {
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, false);
			return data;
		} catch (Exception e) {
			// Not a number, return the raw value
		}

		return data;
	}

	/**
	 * Computes BBE / (blockRate * (elapsed - UAS - SES)), reading all counters from the moid
	 * argument. Example: BBE 30, elapsed 900, UAS 0 and SES 0 on the VC12 class (rate 2000) give
	 * 30 / 1,800,000, formatted as "1.667E-5". When the available time is exactly zero, a zero BBE
	 * gives "0.000E0" and any other BBE gives MSG_INVALID.
	 */
	private String getBBER(MOID moid, String bbeName, String elapsedTimeName, String uasName, String sesName) {

		int blockRate = 0;

		blockRateMap.put("com.ericsson.mlcraft.im.common.performance.BasicPerformanceData_VC12", 2000);

		Long bbeLong;
		// For Current 24h names this call reads the NE clock. The elapsed value the ratio actually
		// uses is the one assigned at the interval check further down.
		Integer timeElapsedLong = getTimeElapsedLong(elapsedTimeName);
		Long uasLong;
		Long sesLong;

		// All three counters are read from the moid parameter, so the Recent 15-minute callers
		// take their counters from the ".1" sub-object.
		bbeLong = safeGetSnmpValue(moid, bbeName);
		uasLong = safeGetSnmpValue(moid, uasName);
		sesLong = safeGetSnmpValue(moid, sesName);

		blockRateMap.put("com.ericsson.mlcraft.im.common.performance.BasicPerformanceData_VC12", 2000);
		blockRateMap.put("com.ericsson.mlcraft.im.common.performance.BasicPerformanceData_MS", 192000);

		// Get the blockRate.
		switch (moid.getClassname()) {
		case "com.ericsson.mlcraft.im.common.performance.BasicPerformanceData_VC12":
			blockRate = blockRateMap.get("com.ericsson.mlcraft.im.common.performance.BasicPerformanceData_VC12");
			break;
		case "com.ericsson.mlcraft.im.common.performance.BasicPerformanceData_MS":
			blockRate = blockRateMap.get("com.ericsson.mlcraft.im.common.performance.BasicPerformanceData_MS");
			break;
		default:
			blockRate = 8000;
		}

		// This is an identity comparison. The Recent callers pass the literals "900" and "86400",
		// which are interned, so they match here and become fixed interval lengths. Any other name
		// is read as an Integer attribute of the moid argument.
		if (elapsedTimeName == "900" || elapsedTimeName == "86400") {
			timeElapsedLong = new Integer(elapsedTimeName);
		} else {
			timeElapsedLong = (Integer) resource.getAttribute(moid, elapsedTimeName);
		}

		// A missing counter, SES included, returns MSG_INVALID.
		if (bbeLong != null && timeElapsedLong != null && uasLong != null && sesLong != null) {
			double bbe = (double) bbeLong;
			double timeElapsed = (double) timeElapsedLong;
			double uas = (double) uasLong;
			double ses = (double) sesLong;

			// Available seconds exclude both unavailable and severely errored seconds.
			double availTime = timeElapsed - uas - ses;
			if (availTime == 0) {
				if (bbe == 0)
					return formatter.format(0);
				else
					return MSG_INVALID;
			} else {
				// blockRate is widened to double here, so the product with a large rate cannot
				// overflow int.
				double bber = bbe / (blockRate * availTime);
				return formatter.format(bber);
			}

		} else {
			return MSG_INVALID;
		}

	}

	/**
	 * Widens an Integer attribute of the given moid to Long, keeping null as null.
	 */
	private Long safeGetSnmpValue(MOID moid, String attrName) {
		Integer intVal;
		Long val;
		intVal = (Integer) resource.getAttribute(moid, attrName);
		val = (intVal == null) ? null : Long.valueOf((long) intVal);
		return val;
	}

	/**
	 * Computes ES / (elapsed - UAS), with elapsed resolved as in getBBER and the counters read
	 * from the moid argument. Example: ES 9 over 900 seconds with UAS 0 gives 0.01, formatted as
	 * "1.000E-2". A zero available time gives "0.000E0" if ES is zero and MSG_INVALID otherwise.
	 */
	private String getESR(MOID moid, String esName, String elapsedTimeName, String uasName) {

		Integer timeElapsedLong = 0;

		if (elapsedTimeName == "900" || elapsedTimeName == "86400") {
			timeElapsedLong = new Integer(elapsedTimeName);
		} else {
			timeElapsedLong = (Integer) resource.getAttribute(moid, elapsedTimeName);
		}

		Integer esLong = (Integer) resource.getAttribute(moid, esName);
		Integer uasLong = (Integer) resource.getAttribute(moid, uasName);
		if (esLong != null && timeElapsedLong != null && uasLong != null) {
			double bbe = (double) esLong;
			double timeElapsed = (double) timeElapsedLong;
			double uas = (double) uasLong;

			double availTime = timeElapsed - uas;
			if (availTime == 0) {
				if (bbe == 0)
					return formatter.format(0);
				else
					return MSG_INVALID;
			} else {
				double esr = bbe / (availTime);
				return formatter.format(esr);
			}
		} else {
			return MSG_INVALID;
		}
	}

	// *************** SESR
	private String getSESR(MOID moid, String sesName, String elapsedTimeName, String uasName) {

		// Computes SES / (elapsed - UAS); unlike in BBER, SES is not subtracted from the available
		// time. Example: SES 45 over 900 seconds with UAS 0 gives 0.05, formatted as "5.000E-2".
		Integer timeElapsedLong = 0;

		if (elapsedTimeName == "900" || elapsedTimeName == "86400") {
			timeElapsedLong = new Integer(elapsedTimeName);
		} else {
			timeElapsedLong = (Integer) resource.getAttribute(moid, elapsedTimeName);
		}

		Integer sesLong = (Integer) resource.getAttribute(moid, sesName);
		Integer uasLong = (Integer) resource.getAttribute(moid, uasName);

		if (sesLong != null && timeElapsedLong != null && uasLong != null) {
			double ses = (double) sesLong;
			double timeElapsed = (double) timeElapsedLong;
			double uas = (double) uasLong;
			double availTime = timeElapsed - uas;
			if (availTime == 0) {
				if (ses == 0)
					return formatter.format(0);
				else
					return MSG_INVALID;
			} else {
				double sesr = ses / availTime;
				return formatter.format(sesr);
			}
		} else {
			return MSG_INVALID;
		}
	}

	// ************* BBER
	public String getCurrent15MinNE_BBER() {
		// Current ratios pass the name of the elapsed-time attribute, which is read at the
		// interval check inside getBBER.
		return getBBER(moid, "Current15MinNE_BBE", "Current15MinNE_ElapsedTime", "Current15MinNE_UAS", "Current15MinNE_SES");
	}

	public String getCurrent15MinFE_BBER() {
		// The far-end ratio passes the far-end SES name as its SES input.
		return getBBER(moid, "Current15MinFE_BBE", "Current15MinFE_ElapsedTime", "Current15MinFE_UAS", "Current15MinFE_SES");
	}

	public String getCurrent24hNE_BBER() {
		return getBBER(moid, "Current24hNE_BBE", "Current24hNE_ElapsedTime", "Current24hNE_UAS", "Current24hNE_SES");
	}

	public String getCurrent24hFE_BBER() {
		return getBBER(moid, "Current24hFE_BBE", "Current24hFE_ElapsedTime", "Current24hFE_UAS", "Current24hFE_SES");
	}

	public String getRecent15MinNE_BBER() {
		// Recent 15-minute ratios use the fixed length of 900 seconds instead of an elapsed-time
		// attribute, and read their counters from the ".1" sub-object.
		String v = "900";
		return getBBER(getP15MOID(), "Recent15MinNE_BBE", v, "Recent15MinNE_UAS", "Recent15MinNE_SES");
	}

	public String getRecent15MinFE_BBER() {
		String v = "900";
		return getBBER(getP15MOID(), "Recent15MinFE_BBE", v, "Recent15MinFE_UAS", "Recent15MinFE_SES");
	}

	public String getRecent24hNE_BBER() {
		// Recent 24h ratios use 86400 seconds, and their counters stay on moid itself.
		String v = "86400";
		return getBBER(moid, "Recent24hNE_BBE", v, "Recent24hNE_UAS", "Recent24hNE_SES");
	}

	public String getRecent24hFE_BBER() {
		String v = "86400";
		return getBBER(moid, "Recent24hFE_BBE", v, "Recent24hFE_UAS", "Recent24hFE_SES");
	}

	// ************* ESR

	public String getCurrent15MinNE_ESR() {
		// As in the BBER group, the Current ratios read their elapsed time as an attribute of
		// moid.
		return getESR(moid, "Current15MinNE_ES", "Current15MinNE_ElapsedTime", "Current15MinNE_UAS");
	}

	public String getCurrent15MinFE_ESR() {
		return getESR(moid, "Current15MinFE_ES", "Current15MinFE_ElapsedTime", "Current15MinFE_UAS");
	}

	public String getCurrent24hNE_ESR() {
		return getESR(moid, "Current24hNE_ES", "Current24hNE_ElapsedTime", "Current24hNE_UAS");
	}

	public String getCurrent24hFE_ESR() {
		return getESR(moid, "Current24hFE_ES", "Current24hFE_ElapsedTime", "Current24hFE_UAS");
	}

	public String getRecent15MinNE_ESR() {
		String v = "900";
		return getESR(getP15MOID(), "Recent15MinNE_ES", v, "Recent15MinNE_UAS");
	}

	public String getRecent15MinFE_ESR() {
		String v = "900";
		return getESR(getP15MOID(), "Recent15MinFE_ES", v, "Recent15MinFE_UAS");
	}

	public String getRecent24hNE_ESR() {
		String v = "86400";
		return getESR(moid, "Recent24hNE_ES", v, "Recent24hNE_UAS");
	}

	public String getRecent24hFE_ESR() {
		String v = "86400";
		return getESR(moid, "Recent24hFE_ES", v, "Recent24hFE_UAS");
	}

	// ************* SESR

	public String getCurrent15MinNE_SESR() {
		return getSESR(moid, "Current15MinNE_SES", "Current15MinNE_ElapsedTime", "Current15MinNE_UAS");
	}

	public String getCurrent15MinFE_SESR() {
		return getSESR(moid, "Current15MinFE_SES", "Current15MinFE_ElapsedTime", "Current15MinFE_UAS");
	}

	public String getCurrent24hNE_SESR() {
		return getSESR(moid, "Current24hNE_SES", "Current24hNE_ElapsedTime", "Current24hNE_UAS");
	}

	public String getCurrent24hFE_SESR() {
		return getSESR(moid, "Current24hFE_SES", "Current24hFE_ElapsedTime", "Current24hFE_UAS");
	}

	public String getRecent15MinNE_SESR() {
		String v = "900";
		return getSESR(getP15MOID(), "Recent15MinNE_SES", v, "Recent15MinNE_UAS");
	}

	public String getRecent15MinFE_SESR() {
		String v = "900";
		return getSESR(getP15MOID(), "Recent15MinFE_SES", v, "Recent15MinFE_UAS");
	}

	public String getRecent24hNE_SESR() {
		String v = "86400";
		return getSESR(moid, "Recent24hNE_SES", v, "Recent24hNE_UAS");
	}

	public String getRecent24hFE_SESR() {
		String v = "86400";
		return getSESR(moid, "Recent24hFE_SES", v, "Recent24hFE_UAS");
	}

	/**
	 * Resolves an elapsed-time input. The literals "900" and "86400" become those numbers. Names
	 * without "15" take the NE clock calculation. All other names are read as Integer attributes
	 * of the moid field, never of the ".1" sub-object.
	 */
	protected Integer getTimeElapsedLong(String elapsedTimeName) {
		// Fixed interval lengths are passed as "900" or "86400" seconds

		if (elapsedTimeName == "900" || elapsedTimeName == "86400") {
			return new Integer(elapsedTimeName);
		} else if (!elapsedTimeName.contains("15")) {
			// We have Current_24hr*_xxxx
			return (new Long(get24HrElapsedTime())).intValue();
		}
		return (Integer) resource.getAttribute(moid, elapsedTimeName);
	}

	/**
	 * Returns the seconds since the daily PM start time. Both the NE clock and the start time are
	 * placed as times of day on today's date. If the clock is not after the start, the interval
	 * began the day before, so a day is added. Example: clock 01:00:00 and start 23:00:00 give
	 * 86,400,000 - 79,200,000 ms = 7200 seconds.
	 */
	private long get24HrElapsedTime() {

		MOID neMoid = IMUtil.getInstance().getNe(moid);
		Date sysClock = (Date) resource.getAttribute(neMoid, "SystemClock");

		List<Integer> timeStamp = getTime(sysClock);
		Calendar timeClock = Calendar.getInstance();
		timeClock.set(Calendar.HOUR_OF_DAY, timeStamp.get(0));
		timeClock.set(Calendar.MINUTE, timeStamp.get(1));
		timeClock.set(Calendar.SECOND, timeStamp.get(2));

		// The first three bytes are taken as the hour, minute and second of the start time.
		byte[] startTimeBytes = (byte[]) resource.getAttribute(neMoid, "PMStartTime");

		Calendar interval24 = Calendar.getInstance();
		interval24.set(Calendar.HOUR_OF_DAY, startTimeBytes[0]);
		interval24.set(Calendar.MINUTE, startTimeBytes[1]);
		interval24.set(Calendar.SECOND, startTimeBytes[2]);

		if (timeClock.after(interval24)) {
			return (timeClock.getTimeInMillis() - interval24.getTimeInMillis()) / MILLIS_IN_SEC;
		} else {
			return (MILLIS_IN_DAY - interval24.getTimeInMillis() + timeClock.getTimeInMillis()) / MILLIS_IN_SEC;
		}
	}

	/**
	 * Returns the local hour, minute and second of the Date, in the order that get24HrElapsedTime
	 * reads them.
	 */
	private List<Integer> getTime(Date time) {
		List<Integer> timeStamp = new LinkedList<Integer>();
		timeStamp.add(time.getHours());
		timeStamp.add(time.getMinutes());
		timeStamp.add(time.getSeconds());
		return timeStamp;
	}
}
