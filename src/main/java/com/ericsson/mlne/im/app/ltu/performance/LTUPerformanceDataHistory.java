package com.ericsson.mlne.im.app.ltu.performance;

import com.ericsson.mlne.im.common.MrBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * This mbean holds performance data history for an LTU.
 */
public class LTUPerformanceDataHistory extends MrBean {

	private static final long serialVersionUID = -5028486543430468839L;
	private static final String MSG_INVALID = "Invalid";

	private static TranslationManager tm = TranslationManager.getInstance();
	MOID newMOID = null;
	private static final int NO_INTERVAL_SECS = 900;

	/**
	 * Constructor
	 * @param mbeaninfo
	 */
	public LTUPerformanceDataHistory(MBeanInfo mbeaninfo) {
		super(mbeaninfo);
	}

	private NumberFormat formatter = new DecimalFormat("0.000E0");

	/**
	 * Returns the interval number
	 */
	public Integer getInterval() {
		// extracts the interval number from the MOID
		String oid = moid.getObjectId().toString();
		String index = oid.replaceFirst(".*\\.", "");
		return Integer.parseInt(index);
	}

	/**
	 * Returns the time for the interval measurement.
	 */
	public String getTime() {
		return formatTimeString(getTimeInSecs(), false);
	}

	/**
	 * Returns the date for the interval measurement.
	 */
	public String getDate() {
		return formatTimeString(getTimeInSecs(), true);
	}

	private long getTimeInSecs() {
		// the time interval is calculated backwards from the current NE date & time

		if (newMOID == null) {
			String oid = null;

			// creates the parent MOID by stripping the interval index from the object id
			oid = moid.getObjectId().getId();
			// Drops the trailing ".<interval>" so the shared "Time" attribute is read from the
			// parent object; an id without a dot would make lastIndexOf return -1 and substring
			// throw.
			oid = oid.substring(0, oid.lastIndexOf("."));

			// The parent MOID is built once and cached, since it depends only on this bean's moid.
			newMOID = new MOID(moid.getClassname(), oid, moid.getResourceId());
		}

		MOID neMoid = IMUtil.getInstance().getNe(moid);

		// gets values in seconds
		long currentTimeInSecs = 0;

		// If the NE clock can't be read, the current time stays 0 and the result comes out before
		// the epoch instead of failing.
		try {
			currentTimeInSecs = ((Date) context.getManagementServer()
					.getAttribute(neMoid, "SystemClock")).getTime() / 1000;
		} catch (Exception e) {
			log.error(e);
		}
		
		long timeInSecs = (Integer) resource.getAttribute(newMOID, "Time");

		// Each earlier interval lies 900 s further back, e.g. interval 3 with Time 120 gives 120 +
		// 2*900 = 1920 s.
		timeInSecs += (getInterval().longValue() - 1) * NO_INTERVAL_SECS;
		currentTimeInSecs -= timeInSecs;

		// rounds down to the start of the 15 minute interval
		currentTimeInSecs -= currentTimeInSecs % NO_INTERVAL_SECS;
		// Steps back one more full interval after rounding, e.g. now 10000 minus 1920 is 8080,
		// rounded down to 7200, giving 6300.
		currentTimeInSecs -= NO_INTERVAL_SECS;

		return currentTimeInSecs;

	}
	
	private String formatTimeString(long time, boolean date) {
		Calendar cal = Calendar.getInstance();
		// The Calendar takes milliseconds, so the seconds value is scaled by 1000.
		cal.setTimeInMillis(time * 1000);
		AxxDateFormat format = null;
		if (date) {
			format = new AxxDateFormat(AxxDateFormat.Format.DATE_FORMAT);
		} else {
			format = new AxxDateFormat(AxxDateFormat.Format.TIME_FORMAT_SHORT);
		}
		return format.format(cal.getTime());
	}

	/**
	 * Method to fetch ES from LTU historic performance data.
	 */
	public String getES() {
		return getPerfData("ES", moid);
	}

	/**
	 * Method to fetch format the ratio between different performance data.
	 * 
	 * @param 	attName 	attribute to format
	 * @param 	rate 		divisor calculation
	 * @param 	moreName 	optional attribute counted as unavailable time together with UAS
	 */
	protected String getRatio(String attName, double rate, String... moreName) {
		String esrS = "";

		// Each history interval is taken as a full 900 s; no elapsed-time attribute is read.
		Integer timeElapsedLong = new Integer(900);
		Long esLong = (Long) resource.getAttribute(moid, attName);
		Long uasLong = (Long) resource.getAttribute(moid, "UAS");
		Long sesLong = null;

		// The optional extra attribute is read only when given, and if it is given but missing the
		// result is "Invalid".
		if (moreName != null && moreName.length > 0) {
			sesLong = (Long) resource.getAttribute(moid, moreName[0]);
		}

		if (esLong != null && timeElapsedLong != null && uasLong != null
				&& (moreName == null || moreName.length <= 0 || sesLong != null)) {

			double bbe = esLong.doubleValue();
			double timeElapsed = timeElapsedLong;
			double uas = uasLong.doubleValue();

			if (sesLong != null) {
				uas = uas + sesLong.doubleValue();
			}

			double availTime = timeElapsed - uas;

			// A zero count returns a formatted zero even when the available time is zero.
			if (bbe == 0) {
				return formatter.format(bbe);
			} else {
				if (availTime == 0) {
					return MSG_INVALID;
				} else {
					// With ES 30, UAS 100 and rate 1: 30 / (800 * 1) = 3.750E-2.
					double esr = bbe / (availTime * rate);
					esrS = formatter.format(esr);
				}
			}
		} else {
			return MSG_INVALID;
		}

		return esrS;
	}

	/**
	 * Method to fetch ESR from LTU historic performance data.
	 */
	public String getESR() {
		return getRatio("ES", 1);
	}

	/**
	 * Method to fetch SES from LTU historic performance data.
	 */
	public String getSES() {
		return getPerfData("SES", moid);
	}

	/**
	 * Method to fetch SESR from LTU historic performance data.
	 */
	public String getSESR() {
		return getRatio("SES", 1);
	}

	/**
	 * Method to fetch UAS from LTU historic performance data.
	 */
	public String getUAS() {
		return getPerfData("UAS", moid);
	}

	/**
	 * Method to fetch UAV from LTU historic performance data.
	 */
	public String getUAV() {
		return getPerfData("UAV", moid);
	}

	/**
	 * Method to fetch BBE from LTU historic performance data.
	 */
	public String getBBE() {
		return getPerfData("BBE", moid);
	}

	/**
	 * Method to fetch BBER from LTU historic performance data.
	 */
	public String getBBER() {
		// The base divisor per available second is 192000, and SES counts as unavailable along
		// with UAS.
		return getRatio("BBE", 192000, "SES");
	}

	// method to generify assigning moid, metric etc.
	protected String getPerfData(String name, MOID moid) {
		Object test = null;

		try {
			test = resource.getAttribute(moid, name);
		} catch (OperationException oe) {
			log.warn(oe);
		} catch (Exception e) {
			log.warn(e);
			return MSG_INVALID;
		}

		if (test == null) {
			return MSG_INVALID;
		} else {
			return test.toString();
		}
	}
}
