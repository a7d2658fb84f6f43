package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.soam.utils.SOAMUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.mgt.MBeanInfo;

/**
 * 
 * Common base of the delay measurements listed under SOAM
 * 
 */
public class SoamDelayCommon extends MrBean {

	private static final long serialVersionUID = 1L;
	private static final String TIME_SUFFIX = " us";
	private static final String INVALID_DATA = "N/A";
	/**
	 * Up to three decimals with trailing zeros dropped. For example 1500 ns gives "1.5 us".
	 */
	private static final DecimalFormat DF = new DecimalFormat("0.###");

	/**
	 * @param info 
	 *   MBeanInfo
	 */
	public SoamDelayCommon(MBeanInfo info) {
		super(info);
	}

	/**
	 * get the startTime.
	 * 
	 * @return The startTime.
	 */
	public String getStartTime() {
		Object time = resource.getAttribute(this.moid, "StartTime");

		if (time != null) {
			Calendar c = Calendar.getInstance();
			// StartTime is in seconds and Calendar needs milliseconds, hence ×1000.
			c.setTimeInMillis(Long.parseLong(time.toString()) * 1000);
			AxxDateFormat sdf = new AxxDateFormat();
			// The time is shown in the system time zone from SOAMUtil, not in the local zone of
			// the JVM.
			sdf.setTimeZone(SOAMUtil.getSystemTimeZone());
			return sdf.format(c.getTime());
		} else {
			return INVALID_DATA;
		}
	}

	/**
	 * get the endTime.
	 * 
	 * @return The endTime.
	 */
	public String getEndTime() {
		Object time = resource.getAttribute(this.moid, "EndTime");

		if (time != null) {
			Calendar c = Calendar.getInstance();
			// EndTime is likewise in seconds.
			c.setTimeInMillis(Long.parseLong(time.toString()) * 1000);
			AxxDateFormat sdf = new AxxDateFormat();
			sdf.setTimeZone(SOAMUtil.getSystemTimeZone());
			return sdf.format(c.getTime());
		} else {
			return INVALID_DATA;
		}
	}

	/**
	 * get the avgDelay.
	 * 
	 * @return The avgDelay.
	 */
	public String getAvgDelay() {
		Object avgDelayObj = resource.getAttribute(this.moid, "AvgDelay");

		if (avgDelayObj != null) {
			Long avgDelayLong = Long.parseLong(avgDelayObj.toString());
			// the physical unit is nanosecond, needs to convert to microsecond
			double result = avgDelayLong.longValue() / 1000.0;
			return DF.format(result) + TIME_SUFFIX;
		} else {
			return INVALID_DATA;
		}
	}

	/**
	 * get the minDelay.
	 * 
	 * @return The minDelay.
	 */
	public String getMinDelay() {
		Object minDelayObj = resource.getAttribute(this.moid, "MinDelay");

		if (minDelayObj != null) {
			Long minDelayLong = Long.parseLong(minDelayObj.toString());
			// The value is in nanoseconds and is shown in microseconds. For example 2345 gives
			// "2.345 us".
			double result = minDelayLong.longValue() / 1000.0;
			return DF.format(result) + TIME_SUFFIX;
		} else {
			return INVALID_DATA;
		}
	}

	/**
	 * get the maxDelay.
	 * 
	 * @return The maxDelay.
	 */
	public String getMaxDelay() {
		Object maxDelayObj = resource.getAttribute(this.moid, "MaxDelay");

		if (maxDelayObj != null) {
			Long maxDelayLong = Long.parseLong(maxDelayObj.toString());
			double result = maxDelayLong.longValue() / 1000.0;
			return DF.format(result) + TIME_SUFFIX;
		} else {
			return INVALID_DATA;
		}
	}

	/**
	 * get the avgDelayVariation.
	 * 
	 * @return The avgDelayVariation.
	 */
	public String getAvgDelayVariation() {
		Object avgDelayVariationObj = resource.getAttribute(this.moid,
				"AvgDelayVariation");

		if (avgDelayVariationObj != null) {
			// the physical unit is nanosecond, needs to convert to microsecond
			Long minDelayLong = Long.parseLong(avgDelayVariationObj.toString());
			double result = minDelayLong.longValue() / 1000.0;
			return DF.format(result) + TIME_SUFFIX;
		} else {
			return INVALID_DATA;
		}
	}

	/**
	 * get the minDelayVariation.
	 * 
	 * @return The minDelayVariation.
	 */
	public String getMinDelayVariation() {
		Object minDelayVariationObj = resource.getAttribute(this.moid,
				"MinDelayVariation");

		if (minDelayVariationObj != null) {
			Long minDelayLong = Long.parseLong(minDelayVariationObj.toString());
			double result = minDelayLong.longValue() / 1000.0;
			return DF.format(result) + TIME_SUFFIX;
		} else {
			return INVALID_DATA;
		}
	}

	/**
	 * get the maxDelayVariation.
	 * 
	 * @return The maxDelayVariation.
	 */
	public String getMaxDelayVariation() {
		Object maxDelayVariationObj = resource.getAttribute(this.moid,
				"MaxDelayVariation");

		if (maxDelayVariationObj != null) {
			Long minDelayLong = Long.parseLong(maxDelayVariationObj.toString());
			double result = minDelayLong.longValue() / 1000.0;
			return DF.format(result) + TIME_SUFFIX;
		} else {
			return INVALID_DATA;
		}
	}

	/**
	 * get the validData.
	 * 
	 * @return The validData.
	 */
	public String getValidData() {
		Object obj = resource.getAttribute(this.moid, "ValidData");

		if (obj != null) {
			// Only 1 means valid; any other number gives "No", and a missing value gives "ERROR
			// DATA".
			return Integer.parseInt(obj.toString()) == 1 ? "Yes"
					: "No";
		}

		return "ERROR DATA";
	}
}
