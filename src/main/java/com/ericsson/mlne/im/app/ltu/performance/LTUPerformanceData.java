/*
 * Exposes a managed object's performance counters and derived error ratios as display strings,
 * reading every attribute through the inherited resource. The plain counter getters go through
 * getPerfData, which first asks getValidData whether a "Recent" interval is flagged valid and
 * turns missing or failing reads into "Invalid". The ratio getters read counters and get elapsed
 * seconds from getTimeElapsedLong, then format the result in scientific notation with formatter.
 * Recent 15-minute values are read from a second MOID that getP15MOID derives lazily from moid.
 * The 24-hour elapsed time is not read but computed from the NE's SystemClock and PMStartTime.
 */
package com.ericsson.mlne.im.app.ltu.performance;

import com.ericsson.mlne.im.common.MrBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class LTUPerformanceData extends MrBean {

	/*
	 * Milliseconds in second
	 */
	private static final int MILLIS_IN_SEC = 1000;
	
	/*
	 * Milliseconds in day
	 */
	private static final int MILLIS_IN_DAY = MILLIS_IN_SEC * 86400;

	private static final long serialVersionUID = -5887964960359727189L;
	/**
	 * Invalid message.
	 */
	protected static final String MSG_INVALID = "Invalid";

	/**
	 * Built from moid on the first getP15MOID call and reused afterwards; null until then.
	 */
	private MOID p15MOID = null;

	/**
	 * Number format for text output (performance data).
	 */
	protected NumberFormat formatter = new DecimalFormat("0.000E0");

	/**
	 * Prefixes tested with startsWith in getValidData; only attribute names beginning with one of
	 * these four have their interval-valid flag checked before being read.
	 */
	private static final String Recent15MinNEIntervalValidData =  "Recent15MinNE";
	private static final String Recent15MinFEIntervalValidData =  "Recent15MinFE";
	private static final String Recent24hNEIntervalValidData =  "Recent24hNE";
	private static final String Recent24hFEIntervalValidData =  "Recent24hFE";



	public LTUPerformanceData(MBeanInfo mbeanInfo) {
		// Field initializers run after super returns and before the rest of this body, so
		// formatter already exists when it is cast; with an empty negative prefix a negative value
		// prints without its leading minus, while negative exponents keep theirs.
		super(mbeanInfo);
		// Formatting.
		((DecimalFormat)formatter).setNegativePrefix("");
	}

	/**
	 * Util to convert a time interval into a string in the format "HH h MM min SSs".
	 * @param timeInSeconds the interval in seconds.
	 * @param onlyMinutes leave out the hours part if true.
	 * @return the formatted interval.
	 */
	private String convertIntoTimeString(Long timeInSeconds, boolean onlyMinutes) {

		// Unboxing a null argument throws NullPointerException here; the 15-minute callers catch
		// it and the 24-hour caller always passes a primitive long.
		long timeInSecs = timeInSeconds;

		// Worked example: 3725 s gives hours 1, then 125 s left, minutes 2, seconds 5, so "01 h 02
		// min 05s"; with onlyMinutes true the hours are dropped entirely and the same input reads
		// "02 min 05s".
		long hours = timeInSecs/3600;
		timeInSecs -= (hours * 3600);
		long minutes = timeInSecs/60;
		timeInSecs -=(minutes * 60 );
		long seconds = timeInSecs;

		return (onlyMinutes ? "" : String.format("%02d h ", hours)) + String.format("%02d min %02ds", minutes, seconds);
	}

	protected MOID getP15MOID()
	{
		// The 15 minute view MOID is the main MOID with ".1" appended to its object id.
		if(p15MOID == null)
		{
			// Classname and resource id are kept; only the object id changes, e.g. "3.2" becomes
			// "3.2.1".
			p15MOID = new MOID( moid.getClassname(), moid.getObjectId().getId() + ".1", moid.getResourceId());
		}
		return p15MOID;
	}

	/**
	 * Util to get the value when its an int or a long.
	 * @param name the name of the attribute.
	 * @param moid the MOID to read the attribute from.
	 * @return the value in string.
	 */
	protected String getPerfData(String name, MOID moid) {
		String reply = null;

		//first check valid data
		if(!getValidData(name, moid)) {
			return MSG_INVALID;
		}

		Object test = null;
		try {
			// An OperationException is only logged, leaving test null so the null check below
			// yields "Invalid"; any other exception returns "Invalid" at once.
			test = resource.getAttribute(moid, name);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (Exception e) {
			return MSG_INVALID;
		}
		if(test == null){
			reply = MSG_INVALID;
		}else{
			// Strings are returned unchanged, Integers as decimal text, and every other non-null
			// value is cast to Long.
			if(test instanceof String){
				reply = (String) test;
			}else{
				if(test instanceof Integer){
					reply = ((Integer) test).toString();
				}else{
					reply = ((Long) test).toString();
				}
			}
		}
		return reply;
	}

	/**
	 * Recent 15-minute counters live on the derived 15-minute MOID, not on moid; all Current and
	 * 24-hour getters below read moid.
	 */
	public String getRecent15MinNE_ES() {
		String data = getPerfData("Recent15MinNE_ES", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_ES() {
		String data = getPerfData("Recent15MinFE_ES", getP15MOID());
		return data;
	}

	public String getRecent15MinNE_SES() {
		String data = getPerfData("Recent15MinNE_SES", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_SES() {
		String data = getPerfData("Recent15MinFE_SES", getP15MOID());
		return data;
	}

	public String getRecent15MinNE_BBE() {
		String data = getPerfData("Recent15MinNE_BBE", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_BBE() {
		String data = getPerfData("Recent15MinFE_BBE", getP15MOID());
		return data;
	}

	public String getRecent15MinNE_UAS() {
		String data = getPerfData("Recent15MinNE_UAS", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_UAS() {
		String data = getPerfData("Recent15MinFE_UAS", getP15MOID());
		return data;
	}

	public String getRecent15MinNE_UAV() {
		String data = getPerfData("Recent15MinNE_UAV", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_UAV() {
		String data = getPerfData("Recent15MinFE_UAV", getP15MOID());
		return data;
	}

	public String getCurrent15MinNE_ES() {
		String data = getPerfData("Current15MinNE_ES", moid);
		return data;
	}

	public String getCurrent15MinFE_ES() {
		String data = getPerfData("Current15MinFE_ES", moid);
		return data;
	}

	public String getCurrent24hNE_ES() {
		String data = getPerfData("Current24hNE_ES", moid);
		return data;
	}

	public String getCurrent24hFE_ES() {
		String data = getPerfData("Current24hFE_ES", moid);
		return data;
	}

	public String getRecent24hNE_ES() {
		String data = getPerfData("Recent24hNE_ES", moid);
		return data;
	}

	public String getRecent24hFE_ES() {
		String data = getPerfData("Recent24hFE_ES", moid);
		return data;
	}

	public String getCurrent15MinNE_SES() {
		String data = getPerfData("Current15MinNE_SES", moid);
		return data;
	}

	public String getCurrent15MinFE_SES() {
		String data = getPerfData("Current15MinFE_SES", moid);
		return data;
	}

	public String getCurrent24hNE_SES() {
		String data = getPerfData("Current24hNE_SES", moid);
		return data;
	}

	public String getCurrent24hFE_SES() {
		String data = getPerfData("Current24hFE_SES", moid);
		return data;
	}

	public String getRecent24hNE_SES() {
		String data = getPerfData("Recent24hNE_SES", moid);
		return data;
	}

	public String getRecent24hFE_SES() {
		String data = getPerfData("Recent24hFE_SES", moid);
		return data;
	}

	public String getCurrent15MinNE_BBE() {
		String data = getPerfData("Current15MinNE_BBE", moid);
		return data;
	}

	public String getCurrent15MinFE_BBE() {
		String data = getPerfData("Current15MinFE_BBE", moid);
		return data;
	}

	public String getCurrent24hNE_BBE() {
		String data = getPerfData("Current24hNE_BBE", moid);
		return data;
	}

	public String getCurrent24hFE_BBE() {
		String data = getPerfData("Current24hFE_BBE", moid);
		return data;
	}

	public String getRecent24hNE_BBE() {
		String data = getPerfData("Recent24hNE_BBE", moid);
		return data;
	}

	public String getRecent24hFE_BBE() {
		String data = getPerfData("Recent24hFE_BBE", moid);
		return data;
	}

	public String getCurrent15MinNE_UAS() {
		String data = getPerfData("Current15MinNE_UAS", moid);
		return data;
	}

	public String getCurrent15MinFE_UAS() {
		String data = getPerfData("Current15MinFE_UAS", moid);
		return data;
	}

	public String getCurrent24hNE_UAS() {
		String data = getPerfData("Current24hNE_UAS", moid);
		return data;
	}

	public String getCurrent24hFE_UAS() {
		String data = getPerfData("Current24hFE_UAS", moid);
		return data;
	}

	public String getRecent24hNE_UAS() {
		String data = getPerfData("Recent24hNE_UAS", moid);
		return data;
	}

	public String getRecent24hFE_UAS() {
		String data = getPerfData("Recent24hFE_UAS", moid);
		return data;
	}

	public String getCurrent15MinNE_UAV() {
		String data = getPerfData("Current15MinNE_UAV", moid);
		return data;
	}

	public String getCurrent15MinFE_UAV() {
		String data = getPerfData("Current15MinFE_UAV", moid);
		return data;
	}

	public String getCurrent24hNE_UAV() {
		String data = getPerfData("Current24hNE_UAV", moid);
		return data;
	}

	public String getCurrent24hFE_UAV() {
		String data = getPerfData("Current24hFE_UAV", moid);
		return data;
	}

	public String getRecent24hNE_UAV() {
		String data = getPerfData("Recent24hNE_UAV", moid);
		return data;
	}

	public String getRecent24hFE_UAV() {
		String data = getPerfData("Recent24hFE_UAV", moid);
		return data;
	}

	/**
	 * A numeric reply such as "754" becomes "12 min 34s"; "Invalid" or any other non-numeric reply
	 * makes Long.valueOf throw, so the raw string is returned as it came.
	 */
	public String getCurrent15MinNE_ElapsedTime() {
		String data = getPerfData("Current15MinNE_ElapsedTime", moid);
		Long time = null;
		try {
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, true);
		} catch (Exception e) {
			//do nothing
		}
		return data;
	}

	public String getCurrent15MinFE_ElapsedTime() {       
		String data = getPerfData("Current15MinFE_ElapsedTime", moid);
		Long time = null;
		try {
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, true);
		} catch (Exception e) {
			//do nothing
		}
		return data;
	}

	/**
	 * Computed from the NE clock rather than read, and shown with hours, e.g. 3725 s as "01 h 02
	 * min 05s".
	 */
	public String getCurrent24hNE_ElapsedTime() {
		return convertIntoTimeString(get24HrElapsedTime(), false);
	}

	public String getCurrent24hFE_ElapsedTime() {
		// Near-end and far-end share one computed 24-hour elapsed time, so both always show the
		// same value.
		return getCurrent24hNE_ElapsedTime();
	}

	/**
	 * The flag counts as valid only when it equals Integer 1; null or any other value gives false.
	 * For example, "Recent24hFE_UAS" reads Recent24hFE_IntervalValidData, while names matching no
	 * prefix return true without reading anything.
	 */
	public Boolean getValidData(String IntervalValidData, MOID moid) {
		Integer valid = null;
		if(IntervalValidData.startsWith(Recent15MinNEIntervalValidData)) {
			valid = (Integer)resource.getAttribute(moid, "Recent15MinNE_IntervalValidData");
		} else if(IntervalValidData.startsWith(Recent15MinFEIntervalValidData)) {
			valid = (Integer)resource.getAttribute(moid, "Recent15MinFE_IntervalValidData");
		} else if(IntervalValidData.startsWith(Recent24hNEIntervalValidData)) {
			valid = (Integer)resource.getAttribute(moid, "Recent24hNE_IntervalValidData");
		} else if(IntervalValidData.startsWith(Recent24hFEIntervalValidData)) {
			valid = (Integer)resource.getAttribute(moid, "Recent24hFE_IntervalValidData");
		} else {
			return new Boolean(true);
		}
		return new Boolean(new Integer(1).equals(valid));
	}

	/**
	 * Calculations
	 */
	private String getESR(MOID moid, String esName, String elapsedTimeName, String uasName) {
		// ESR and SESR share getRatio, so both apply the same formula to their count attribute.
		return getRatio(moid, esName, elapsedTimeName, uasName);
	}

	private String getSESR(MOID moid, String sesName, String elapsedTimeName, String uasName) {
		return getRatio(moid, sesName, elapsedTimeName, uasName);
	}

	/**
	 * Result is count / (elapsedSeconds - UAS). Example: SES 9, elapsed 900, UAS 0 gives 0.01,
	 * printed "1.000E-2". A zero count returns "0.000E0" before the zero-denominator test, so it
	 * never yields "Invalid"; a missing attribute or zero available time does.
	 */
	protected String getRatio(MOID moid, String sesName, String elapsedTimeName, String uasName) {
		String sesrS = "";
		// The elapsed time always comes from getTimeElapsedLong, which reads from moid, while the
		// counters are read from the MOID passed in.
		Integer timeElapsedLong = getTimeElapsedLong(elapsedTimeName);
		// The counters must be Long or null; null makes the method return "Invalid".
		Long sesLong = (Long)resource.getAttribute(moid, sesName);
		Long uasLong = (Long)resource.getAttribute(moid, uasName);
		if(sesLong != null && timeElapsedLong != null && uasLong != null) {
			double ses = sesLong.doubleValue();
			double timeElapsed = timeElapsedLong.doubleValue();
			double uas = uasLong.doubleValue();
			double availTime = timeElapsed - uas;
			if (ses == 0) {
				return formatter.format(ses);
			}
			if (availTime == 0) {
				return "Invalid";
			}

			double sesr = ses / availTime;
			sesrS = formatter.format(sesr);
		} else {
			return "Invalid";
		}

		return sesrS;
	}

	/**
	 * Result is BBE / ((elapsed - UAS - SES) * 192000). Example: BBE 192, elapsed 900, UAS 0, SES
	 * 0 gives 192 / 172,800,000, printed "1.111E-6". A zero BBE prints "0.000E0" even if the
	 * available time is zero; missing attributes or zero available time give "Invalid".
	 */
	protected String getBBER(MOID moid, String bbeName, String elapsedTimeName, String uasName, String sesName) {
		String bberStr = "";
		Integer timeElapsedLong = getTimeElapsedLong(elapsedTimeName);
		Long bbeLong = (Long)resource.getAttribute(moid, bbeName);
		Long uasLong = (Long)resource.getAttribute(moid, uasName);
		Long sesLong = (Long)resource.getAttribute(moid, sesName);
		if (bbeLong != null && timeElapsedLong != null && uasLong != null && sesLong != null) {
			double bbe = bbeLong.doubleValue();
			double timeElapsed = timeElapsedLong.doubleValue();
			double uas = uasLong.doubleValue();
			double ses = sesLong.doubleValue();
			
			double availTime = timeElapsed - uas - ses;
			if (bbe == 0) {
				return formatter.format(bbe);
			}
			if (availTime == 0) {
				return "Invalid";
			}
			double bber = bbe / (availTime * 192000);
			bberStr = formatter.format(bber);
		} else {
			return "Invalid";
		}			

		return bberStr;
	}

	/**
	 * Current intervals pass the elapsed-time attribute name, which getTimeElapsedLong resolves by
	 * reading it or by computing the 24-hour value.
	 */
	public String getCurrent15MinNE_BBER() {
		return getBBER(moid, "Current15MinNE_BBE", "Current15MinNE_ElapsedTime", "Current15MinNE_UAS", "Current15MinNE_SES");
	}

	public String getCurrent15MinFE_BBER() {
		return getBBER(moid, "Current15MinFE_BBE", "Current15MinFE_ElapsedTime", "Current15MinFE_UAS", "Current15MinFE_SES");
	}

	public String getCurrent24hNE_BBER() {
		return getBBER(moid, "Current24hNE_BBE", "Current24hNE_ElapsedTime", "Current24hNE_UAS", "Current24hNE_SES");
	}

	public String getCurrent24hFE_BBER() {
		return getBBER(moid, "Current24hFE_BBE", "Current24hFE_ElapsedTime", "Current24hFE_UAS", "Current24hFE_SES");
	}

	public String getRecent15MinNE_BBER() {
		// v must stay a compile-time constant such as 900 + "", because getTimeElapsedLong
		// compares it with != against the interned literal "900"; a string built at run time would
		// not match, would not contain "15", and would fall through to the computed 24-hour
		// elapsed time.
		String v = 900 + "";
		return getBBER(getP15MOID(), "Recent15MinNE_BBE", v, "Recent15MinNE_UAS", "Recent15MinNE_SES");
	}

	public String getRecent15MinFE_BBER() {
		String v = 900 + "";
		return getBBER(getP15MOID(), "Recent15MinFE_BBE", v, "Recent15MinFE_UAS", "Recent15MinFE_SES");
	}

	public String getRecent24hNE_BBER() {
		// Same constant-string rule as the 15-minute case: "86400" selects a fixed full day of
		// seconds.
		String v = 86400 + "";
		return getBBER(moid, "Recent24hNE_BBE", v, "Recent24hNE_UAS", "Recent24hNE_SES");
	}

	public String getRecent24hFE_BBER() {
		String v = 86400 + "";
		return getBBER(moid, "Recent24hFE_BBE", v, "Recent24hFE_UAS", "Recent24hFE_SES");
	}

	public String getCurrent15MinNE_ESR() {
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
		// Fixed interval length of 900 s for the completed 15-minute period; counters come from
		// the 15-minute MOID.
		String v = 900 + "";
		return getESR(getP15MOID(), "Recent15MinNE_ES", v, "Recent15MinNE_UAS");
	}

	public String getRecent15MinFE_ESR() {
		String v = 900 + "";
		return getESR(getP15MOID(), "Recent15MinFE_ES", v, "Recent15MinFE_UAS");
	}

	public String getRecent24hNE_ESR() {
		String v = 86400 + "";
		return getESR(moid, "Recent24hNE_ES", v, "Recent24hNE_UAS");
	}

	public String getRecent24hFE_ESR() {
		String v = 86400 + "";
		return getESR(moid, "Recent24hFE_ES", v, "Recent24hFE_UAS");
	}

	/**
	 * SESR uses the same formula as ESR, only with the SES counter.
	 */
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
		String v = 900 + "";
		return getSESR(getP15MOID(), "Recent15MinNE_SES", v, "Recent15MinNE_UAS");
	}

	public String getRecent15MinFE_SESR() {
		String v = 900 + "";
		return getSESR(getP15MOID(), "Recent15MinFE_SES", v, "Recent15MinFE_UAS");
	}

	public String getRecent24hNE_SESR() {
		String v = 86400 + "";
		return getSESR(moid, "Recent24hNE_SES", v, "Recent24hNE_UAS");
	}

	public String getRecent24hFE_SESR() {
		String v = 86400 + "";
		return getSESR(moid, "Recent24hFE_SES", v, "Recent24hFE_UAS");
	}

	/**
	 * Three cases: the interned literals "900" or "86400" return that number; names containing
	 * "15" are read as an Integer attribute from moid; anything else, such as
	 * "Current24hNE_ElapsedTime", gets the computed 24-hour elapsed seconds truncated to int.
	 */
	protected Integer getTimeElapsedLong(String elapsedTimeName) {
		if(elapsedTimeName != "900" && elapsedTimeName != "86400") {
			if (elapsedTimeName.contains("15")) {
				return (Integer)resource.getAttribute(moid, elapsedTimeName);
			} 
		} else {
			return new Integer(elapsedTimeName);
		}
		return new Long(get24HrElapsedTime()).intValue();
	}

	/**
	 * Returns hour, minute and second in that order, taken through the deprecated Date getters and
	 * so in the JVM's default time zone.
	 */
	private List<Integer> getTime(Date time) {
		List<Integer> timeStamp = new LinkedList<Integer>();
		timeStamp.add(time.getHours());
		timeStamp.add(time.getMinutes());
		timeStamp.add(time.getSeconds());
		return timeStamp;
	}

	private long get24HrElapsedTime() {
		// Get current time, the NE time (not the MP view time )
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		
		// Only the time of day of SystemClock is used; the date is replaced by today's date from
		// Calendar.getInstance.
		Date sysClock = (Date) resource.getAttribute(neMoid, "SystemClock");
		List<Integer> timeStamp = getTime(sysClock);
		Calendar clock = Calendar.getInstance();
		clock.set(Calendar.HOUR_OF_DAY, timeStamp.get(0).intValue());
		clock.set(Calendar.MINUTE, timeStamp.get(1).intValue());
		clock.set(Calendar.SECOND, timeStamp.get(2).intValue());

		// hours, minutes and seconds in the first three bytes
		byte[] deviceTime = (byte[])resource.getAttribute(neMoid, "PMStartTime");

		// The first three bytes of PMStartTime are taken as hour, minute and second on the same
		// date, so both calendars differ only in time of day.
		Calendar dTime = Calendar.getInstance();
		dTime.set(Calendar.HOUR_OF_DAY, deviceTime[0]);
		dTime.set(Calendar.MINUTE, deviceTime[1]);
		dTime.set(Calendar.SECOND, deviceTime[2]);

		// Example: start 06:00:00 and clock 10:30:00 give 16200 s; clock 05:00:00 takes the wrap
		// branch and gives 86400 - 3600 = 82800 s; equal times are not "after" and give a full
		// 86400 s.
		if(clock.after(dTime)) {
			return (clock.getTimeInMillis()-dTime.getTimeInMillis()) / MILLIS_IN_SEC;
		}
		// The 24 hour interval started on the previous day.
		return (MILLIS_IN_DAY - dTime.getTimeInMillis() + clock.getTimeInMillis()) / MILLIS_IN_SEC;
	}

	/**
	 * Is the PM view enabled on the main MOID.
	 * 
	 * @return true if the PmViewStatus attribute is 1.
	 */
	public Boolean getPmViewStatus() {
		Boolean enabled = new Boolean(false);

		try {
			// A missing attribute makes the unboxing throw NullPointerException, caught by the
			// general catch; both catch paths leave the result false, and only an
			// OperationException is logged.
			int pmView = ((Integer) resource.getAttribute(moid, "PmViewStatus")).intValue() ;
			enabled = new Boolean(pmView == 1);
		} catch (OperationException e) {
			// Ignore. Error logged on trace.
			Logger.getLogger().warn(e);
		} catch (Exception e) {
			// Ignore.
		}

		return enabled;
	}
}
