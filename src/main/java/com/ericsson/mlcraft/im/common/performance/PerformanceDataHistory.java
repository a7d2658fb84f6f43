package com.ericsson.mlcraft.im.common.performance;

import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Represents a Performance counter with the following naming:
 * PerformanceDataHistory.moc
 *
 */
public class PerformanceDataHistory extends PerformanceData {

  private static final long serialVersionUID = -7095566031489902843L;
	/**
	 * Length of one history interval in seconds, 15 minutes.
	 */
	private static final int NO_INTERVAL_SECS = 900;

	/**
	 * Lazily cached id of the parent collection: the object id with its last segment (the
	 * interval) removed.
	 */
	private MOID newMoid = null;
	private static TranslationManager tm = TranslationManager.getInstance();
	protected static Logger log = Logger.getLogger();

	/**
	 * Constructor.
	 *
	 * @param info The info for the new object.
	 */
	public PerformanceDataHistory(final MBeanInfo info)
	{
		super(info);
	}

	/**
	 * Returns the interval value as a Long.<br>
	 * I.e., the last part of the object id of the MOID.
	 *
	 * @return the interval value.
	 */
	public Long getInterval()
	{
		// Throws NumberFormatException if the last segment is not numeric.
		String index = moid.getObjectId().getId();
		index = index.substring(index.lastIndexOf(".") + 1);
		return new Long(Long.parseLong(index));
	}

	/**
	 * Returns the time value of this collection as a String.
	 *
	 * @return the time value of this collection as a String
	 */
	public String getTime()
	{
		AxxDateFormat format = new AxxDateFormat(AxxDateFormat.Format.TIME_FORMAT_SHORT);
		Calendar cal = Calendar.getInstance();

		// Seconds are scaled to milliseconds for Calendar.
		cal.setTimeInMillis(getTimeInSecs() * 1000);
		return format.format(cal.getTime());
	}

	/**
	 * Returns the date of this collection as a String.
	 *
	 * @return the date of this collection as a String
	 */
	public String getDate()
	{
		AxxDateFormat format = new AxxDateFormat(AxxDateFormat.Format.DATE_FORMAT);
		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(getTimeInSecs() * 1000);
		return format.format(cal.getTime());
	}

	/**
	 * Help methods for calculating time (using NE system time) and decrease
	 * with one interval, in seconds.
	 *
	 * @return Timevalue in seconds that can be interpreted in java.util.Date
	 */
	private long getTimeInSecs()
	{
		// Built once per instance; the MOID is assumed not to change.
		if (newMoid == null) {
			String oid = moid.getObjectId().getId();
			oid = oid.substring(0, oid.lastIndexOf("."));
			newMoid = new MOID(moid.getClassname(), oid, moid.getResourceId());
		}
		MOID neMoid = IMUtil.getInstance().getNe(newMoid);
		long currentTimeInSecs = 0;
		try {
			// If the clock read fails, current time stays 0 and the result is meaningless but
			// still returned.
			currentTimeInSecs = ((Date)context.getManagementServer().getAttribute(neMoid, "SystemClock")).getTime() / 1000;
		} catch (MBeanException e) {
			log.error("getTimeInSecs() got exception.", e);
		} catch (OperationException e) {
			log.error("getTimeInSecs() got exception.", e);
		}

		// Throws NullPointerException if the collection has no Time value.
		long timeInSecs = ((Long) resource.getAttribute(newMoid, "Time")).longValue();

		// Interval 1 is the most recent; each further interval adds 900 s of age.
		timeInSecs += (getInterval() - 1) * NO_INTERVAL_SECS;
		// Example: clock 10000, Time 100, interval 2: 10000-1000 = 9000, rounded 9000, minus 900
		// gives 8100.
		currentTimeInSecs -= timeInSecs;

		// Round seconds to even 15 min
		currentTimeInSecs -= (currentTimeInSecs % NO_INTERVAL_SECS);

		// Deduce last 15 min to get real interval time
		currentTimeInSecs -= NO_INTERVAL_SECS;
		return currentTimeInSecs;
	}

	/**
	 * Returns a bolean value whether this is a valid history data or not.
	 *
	 * @return this history data validity
	 */
	@Override
	public Boolean getValidData()
	{
		// Only the integer 1 counts as valid; null or other values mean invalid.
		Integer test = (Integer) resource.getAttribute(moid, "ValidData");
		return new Boolean(new Integer(1).equals(test));
	}
}
