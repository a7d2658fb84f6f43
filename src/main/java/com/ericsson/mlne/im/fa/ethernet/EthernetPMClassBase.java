/*
 * Computes start, elapsed and end times and loss ratios for Ethernet performance-monitoring
 * intervals, for subclass beans that read per-table attributes. Elapsed time is an interval MOID's
 * ElapsedTime attribute in seconds, scaled to milliseconds. Start time is the node clock saved in
 * currentTime minus that elapsed value, and end time steps back whole intervals from a start. For
 * class names without "24h", syncTime and the static maps cache the last elapsed value across all
 * instances, keyed by the MOID after PMDirectionMOIDTranslator.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.IMOIDTranslator;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.PMDirectionMOIDTranslator;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public abstract class EthernetPMClassBase extends MrBean {
	private static final Logger cat = Logger.getLogger(EthernetPMClassBase.class);
	/**
	 * Node clock in milliseconds, saved per direction-translated MOID when its elapsed time is
	 * fetched; a start time is this value minus the elapsed time.
	 */
	protected static Map<MOID, Long> currentTime = new HashMap<MOID, Long>();
	/**
	 * Node time of the last non-24h elapsed read by any instance; while it is -1, syncTime always
	 * forces a fresh query.
	 */
	protected static long bufferTime = -1L;
	protected static final Map<MOID, Long> elapsedMap = new HashMap<MOID, Long>();
	protected boolean retrieve = true;
	/**
	 * Raw local time-zone offset in milliseconds, subtracted from a duration before it is
	 * formatted as a local clock time so that the hours count from zero.
	 */
	protected int offset = (new GregorianCalendar()).getTimeZone().getRawOffset();
	private Object indentifier = null;
	private static final long serialVersionUID = 1L;

	static final String DATE_TIME_PATTERN = TranslationManager.getInstance().getString("$MLCraftCommon.DATE_TIME_FORMAT_MEDIUM");
	static final String TIME_PATTERN = TranslationManager.getInstance().getString("$MLCraftCommon.TIME_FORMAT_MEDIUM");
	static final long INTERVAL_24H = 24*60*60;
	static final long INTERVAL_15M = 15*60;
	
	static final String DIRECTION_TX = "Tx";
	static final String DIRECTION_RX = "Rx";
	
	/**
	 * Interval length in seconds used by getEndTime; with the default 0 the end time equals the
	 * start time.
	 */
	protected long intervalBase = 0;
	protected IMOIDTranslator translator = null;


	public EthernetPMClassBase(MBeanInfo info) {
		super(info);
	}
	
	public String getEndTime() {
		return getEndTimeByMOID( translator == null ? moid : translator.translate(moid), moid, intervalBase);
	}
	
	public String getElapsedTime() {
			return getElapsedTimeByMOID(moid);
	}
	
	public String getStartTime() {
		return getStartTimeInStringByMOID(moid);
	}
	
	protected String getStartTimeInStringByMOID(MOID moid){
		return formatDate(getStartTimeInLongByMOID(moid), DATE_TIME_PATTERN);
	}
	
	protected long getStartTimeInLongByMOID(MOID moid, String attributeName){
		moid = (new PMDirectionMOIDTranslator()).translate(moid);
		// The elapsed read must come before the map lookup, because it can store a new clock value
		// for this key.
		long elapsed = getElapsedTimeInMilliSecondByMOID(moid, attributeName);
		return currentTime.get(moid) - elapsed;
	}
	
	protected long getStartTimeInLongByMOID(MOID moid){
		return getStartTimeInLongByMOID(moid, null);
	}

	protected String getElapsedTimeByMOID(MOID moid) {
		return getElapsedTimeByMOID(moid, null);
	}
	
	protected String getElapsedTimeByMOID(MOID moid, String attributeName) {
		long elapsedTime = getElapsedTimeInMilliSecondByMOID(moid, attributeName);
		if (elapsedTime < 0) {
			return "N/A";
		} else {
			// With an hh:mm:ss-style pattern, 3725000 ms formats as 01:02:05 and gives "01h 02min
			// 05s", while 125000 ms gives 00:02:05 and drops the hour, giving "02min 05s"; the
			// split expects three colon-separated fields.
			String timeValue = formatDate(elapsedTime - offset, TIME_PATTERN);
			String[] MS = timeValue.split(":");
			return MS[0].equals("00") ? MS[1] + "min " + MS[2] + "s" : MS[0] + "h " + MS[1] + "min " + MS[2] + "s";
		}
	}
	
	protected String formatDate(long millisencondLong, String pattern){
		Date t = new Date(millisencondLong);
		 AxxDateFormat format = new AxxDateFormat(pattern);
		 return format.format(t);
	}
	
	protected long getElapsedTimeInMilliSecondByMOID(MOID moid, String attributeName) {
		MOID translatedMoid = (new PMDirectionMOIDTranslator()).translate(moid);
		// 24h classes skip the cache: the clock is saved, then ElapsedTime is read directly, and
		// any failure, including a missing value, returns -1.
		if(moid.getClassname().indexOf("24h")!=-1){
			currentTime.put(translatedMoid, getNodeTime());
			String s = attributeName == null ? "ElapsedTime" : attributeName;
			try {
				Long elapsed = (Long)resourceGetAttribute(moid, s);
				return elapsed * 1000;
			} catch (Exception e) {
				cat.error(e);
				return -1L;
			}
		} else {
			syncTime(moid);
			// Cached path: bufferTime moves to now, so a further call 10 to 500 ms later can also
			// reuse the cache.
			if (!retrieve) {
				bufferTime = getNodeTime();
				return elapsedMap.get(translatedMoid);
			} else {
				try {
					Long elapsed = (Long)resourceGetAttribute(moid, (attributeName == null ? "ElapsedTime" : attributeName));
					elapsed = elapsed * 1000;
					long queryFinishTime = getNodeTime();
					// currentTime was saved by syncTime before the query, so this adds the query's
					// duration: ElapsedTime 60 s, saved clock 1000 and finish 1300 give 60300 ms.
					elapsed = elapsed - (currentTime.get(translatedMoid) - queryFinishTime);
					elapsedMap.put(translatedMoid, elapsed);
					return elapsed;
				} catch (Exception e) {
					cat.error(e);
					return -1L;
				} finally {
					// Runs on success and failure, restarting the 10 to 500 ms window that
					// syncTime checks.
					bufferTime = getNodeTime();
				}
			}
		}
	}
	
	/**
	 * Reads SystemClock from the network element that owns this bean's MOID; on a management error
	 * it logs and returns 0.
	 */
	protected long getNodeTime(){
		MOID neMoid = IMUtil.getInstance().getNe( moid);
		long currentTimeMillis = 0;
		try {
			currentTimeMillis = ( (Date)context.getManagementServer().getAttribute(neMoid, "SystemClock")).getTime();
		} catch (OperationException e) {
			log.error( "getTimeInSecs() got exception.", e);
		} catch ( MBeanException e) {
			log.error( "getTimeInSecs() got exception.", e);
		}
		return currentTimeMillis;
	}
	
	
	protected void syncTime(MOID moid) {
		moid = (new PMDirectionMOIDTranslator()).translate(moid);
		long curTime = getNodeTime();
		// Re-query when nothing is cached, when the last read was over 500 ms or under 10 ms ago,
		// or when the cached interval start is 15 minutes or more behind the clock; only then is
		// the clock saved.
		if (currentTime.get(moid) == null || elapsedMap.get(moid) == null || bufferTime == -1 || curTime - bufferTime > 500 || curTime - bufferTime < 10 || curTime - (currentTime.get(moid) - elapsedMap.get(moid)) >= INTERVAL_15M * 1000
				)
		{
			retrieve = true;
			currentTime.put(moid, curTime);
		} else {
			retrieve = false;
		}
	}
	
	protected String getEndTimeByMOID(MOID currentIntMoid, MOID intervalMOID, long intervalSizeInSecond){
		Integer integer = getIntervalNumberByMOID(intervalMOID);
		if(integer!=null && integer.intValue()>=1){
			// IntervalNumber 3 with 900-second intervals moves 1800000 ms before the current
			// start; a missing number or one below 1 gives N/A.
			long offset = (integer.intValue() - 1) * intervalSizeInSecond * 1000;
			return formatDate( getStartTimeInLongByMOID(currentIntMoid) - offset, DATE_TIME_PATTERN);
		}else{
			return "N/A";
		}
	}

	protected Integer getIntervalNumberByMOID(MOID intervalMOID) {
		return (Integer)getAttribute( intervalMOID, "IntervalNumber");
	}
    /**
     * Tx divides discarded by unicast+multicast+broadcast, and Rx divides errors by all four
     * counts; negative counts, a Tx ratio above 1 or an unknown direction give Invalid, and a zero
     * total gives zero. Tx with 1000 unicasts and 5 discarded gives 5.000E-3.
     */
    protected String getRatio(String direction, long unicasts,long multicasts,long broadcasts, long discarded,long error){
    	DecimalFormat f = new DecimalFormat("0.000E0");
    	if(direction.equals(DIRECTION_TX)){
    		if(unicasts < 0 || 
    				multicasts < 0 ||
    				broadcasts < 0 ||
    				error < 0){
    			return "Invalid";
    		}else{
    			long total = unicasts + multicasts + broadcasts;
    			if(total == 0){
    				return f.format(0);
    			}else{
    				double percent = ((double)discarded) / total;
    				return percent > 1.0 ? "Invalid" : f.format(percent);
    			}
    		}
    	}else if(direction.equals(DIRECTION_RX)){
    		if(error < 0 || 
    				unicasts < 0 ||
    				multicasts < 0 ||
    				broadcasts < 0){
    			return "Invalid";
    		}else{
    			long total = unicasts + multicasts + broadcasts + error;
    			if(total == 0){
    				return f.format(0);
    			}else{
    				return f.format(((double)error) / total);
    			}
    		}
    	}
    	return "Invalid";
    }
    
	
}
