/*
 * Exposes the performance counters of one SXU object as display strings, reading each value
 * through resource.getAttribute. Current 15-minute values and all 24-hour values come from moid,
 * while recent 15-minute values come from a second MOID built by getP15MOID. getPerfData turns a
 * read into a string or "NA", and the elapsed-time getters reformat seconds as hours, minutes and
 * seconds. getBBER, getESR and getSESR compute ratios over available time (elapsed seconds minus
 * unavailable seconds) and format them in scientific notation through the shared formatter.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import com.ericsson.mlne.im.common.MrBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * The SXUPerformanceData is the bean which contains the performance data 
 * attributes for the SXU component.
 */

public class SXUPerformanceData extends MrBean
{    
	private static final long serialVersionUID = -5887964960359727189L;

	/**
	 * Cached result of getP15MOID; stays null until that method first runs.
	 */
	private MOID p15MOID  = null;
	/**
	 * Scientific notation with three decimals, so 0.00125 formats as "1.250E-3" and 0 as
	 * "0.000E0". All three ratio methods share it.
	 */
	private NumberFormat formatter = new DecimalFormat("0.000E0");
	/**
	 * @param objid The object identiy of this class.
	 */	
	public SXUPerformanceData (MBeanInfo objid) 
	{
		super(objid);
	}
    
	/**
	 * Convert into readible time string as "03 h 14 min 15 sec"
	 * @param timeInSeconds
	 * @param onlyMinutes hide hours in string.
	 * @return time string
	 */
	private String convertIntoTimeString(Long timeInSeconds, boolean onlyMinutes)
	{
		// Takes whole hours, then whole minutes, from the total: 3735 gives hrs 1, remainder 135,
		// mins 2 and secs 15, so the result is "01 h 02 min 15 sec".
		long remainingSeconds = timeInSeconds;
		long hrs = remainingSeconds / 3600L;
		remainingSeconds = remainingSeconds - (hrs * 3600L);
		long mins = remainingSeconds  / 60L;
		remainingSeconds = remainingSeconds - (mins * 60L);
		long secs = remainingSeconds;
		
		// With onlyMinutes the hour part is dropped rather than folded into minutes, so 3735 would
		// read "02 min 15 sec"; only the 15-minute getters pass true.
		return (onlyMinutes ? "" : String.format("%02d h ", hrs ) ) + String.format("%02d min %02d sec", mins, secs );
		
		
	}
	
	/**
	 * Get the P15 performance moid from moid
	 */
	protected MOID getP15MOID()
	{
		if (p15MOID == null)
		{
			// Uses the same class and resource id as moid, with ".1" appended to the object id, so
			// id 5 becomes "5.1". It is built once and reused on later calls.
			p15MOID = new MOID(moid.getClassname(), moid.getObjectId().getId()+".1",moid.getResourceId());
		}
		return p15MOID;
	}

	/**
	 * Generic method to extract the monitored data from the IMA for the specified MOID
	 * @param perfDataName
	 * @param mi
	 * @return the value as string, or "NA" if not available
	 */
	protected String getPerfData(String perfDataName,MOID mi)
	{
		Object test = null;
		try
		{
			// An OperationException is logged and leaves test null, so the result becomes "NA"
			// below; any other exception returns "NA" at once without logging.
			test =  resource.getAttribute(mi,perfDataName  );
		}
		catch ( OperationException e )
		{
			Logger.getLogger().warn(e );
		}
		catch (Exception e){
			return "NA";
		}
		if (test == null)
			return "NA";

		// Strings pass through unchanged, while every other non-null value is cast to Integer, and
		// that cast lies outside the try block.
		if (test instanceof String)
			return (String)test;

		return ((Integer)test).toString();
	}

	/**
	 * Recent 15-minute counters are read from the derived MOID, not from moid.
	 */
	public String getRecent15MinNE_ES()
	{
		String data = getPerfData("Recent15MinNE_ES", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_ES()
	{   
		String data = getPerfData("Recent15MinFE_ES", getP15MOID());
		return data;
	}

	public String getRecent15MinNE_SES()
	{
		String data = getPerfData("Recent15MinNE_SES", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_SES()
	{   
		String data = getPerfData("Recent15MinFE_SES", getP15MOID());
		return data;
	}

	public String getRecent15MinNE_BBE()
	{   
		String data = getPerfData("Recent15MinNE_BBE", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_BBE()
	{   
		String data = getPerfData("Recent15MinFE_BBE", getP15MOID());
		return data;
	}

	public String getRecent15MinNE_UAS()
	{   
		String data = getPerfData("Recent15MinNE_UAS", getP15MOID());
		return data;
	}

	
	public String getRecent15MinFE_UAS()
	{   
		String data = getPerfData("Recent15MinFE_UAS", getP15MOID());
		return data;
	}
	
	public String getRecent15MinNE_SuspectFlag()
	{   
		String data = getPerfData("Recent15MinNE_SuspectFlag", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_SuspectFlag()
	{   
		String data = getPerfData("Recent15MinFE_SuspectFlag", getP15MOID());
		return data;
	}

	public String getRecent15MinNE_IntervalEndTime()
	{
		String data = getPerfData("Recent15MinNE_IntervalEndTime", getP15MOID());
		return data;
	}

	public String getRecent15MinFE_IntervalEndTime()
	{
		String data = getPerfData("Recent15MinFE_IntervalEndTime", getP15MOID());
		return data;
	}

	/**
	 * Current 15-minute counters and all current and recent 24-hour counters are read from moid
	 * itself.
	 */
	public String getCurrent15MinNE_ES()
	{
		String data = getPerfData("Current15MinNE_ES", moid);
		return data;
	}

	public String getCurrent15MinFE_ES()
	{
		String data = getPerfData("Current15MinFE_ES", moid);
		return data;
	}

	public String getCurrent24hNE_ES()
	{
		String data = getPerfData("Current24hNE_ES", moid);
		return data;
	}

	public String getCurrent24hFE_ES()
	{
		String data = getPerfData("Current24hFE_ES", moid);
		return data;
	}

	public String getRecent24hNE_ES()
	{

		String data = getPerfData("Recent24hNE_ES", moid);
		return data;
	}

	public String getRecent24hFE_ES()
	{
		String data = getPerfData("Recent24hFE_ES", moid);
		return data;
	}

	public String getCurrent15MinNE_SES()
	{	
		String data = getPerfData("Current15MinNE_SES", moid);
		return data;
	}

	public String getCurrent15MinFE_SES()
	{
		String data = getPerfData("Current15MinFE_SES", moid);
		return data;
	}

	public String getCurrent24hNE_SES()
	{
		String data = getPerfData("Current24hNE_SES", moid);
		return data;
	}

	public String getCurrent24hFE_SES()
	{
		String data = getPerfData("Current24hFE_SES", moid);
		return data;
	}

	public String getRecent24hNE_SES()
	{
		String data = getPerfData("Recent24hNE_SES", moid);
		return data;

	}

	public String getRecent24hFE_SES()
	{
		String data = getPerfData("Recent24hFE_SES", moid);
		return data;
	}

	public String getCurrent15MinNE_BBE()
	{
		String data = getPerfData("Current15MinNE_BBE", moid);
		return data;
	}

	public String getCurrent15MinFE_BBE()
	{
		String data = getPerfData("Current15MinFE_BBE", moid);
		return data;
	}

	public String getCurrent24hNE_BBE()
	{
		String data = getPerfData("Current24hNE_BBE", moid);
		return data;
	}

	public String getCurrent24hFE_BBE()
	{
		String data = getPerfData("Current24hFE_BBE", moid);
		return data;
	}

	public String getRecent24hNE_BBE()
	{
		String data = getPerfData("Recent24hNE_BBE", moid);
		return data;
	}

	public String getRecent24hFE_BBE()
	{
		String data = getPerfData("Recent24hFE_BBE", moid);
		return data;
	}

	public String getCurrent15MinNE_UAS()
	{
		String data = getPerfData("Current15MinNE_UAS", moid);
		return data;
	}

	public String getCurrent15MinFE_UAS()
	{
		String data = getPerfData("Current15MinFE_UAS", moid);
		return data;
	}

	public String getCurrent24hNE_UAS()
	{
		String data = getPerfData("Current24hNE_UAS", moid);
		return data;
	}

	public String getCurrent24hFE_UAS()
	{
		String data = getPerfData("Current24hFE_UAS", moid);
		return data;
	}

	public String getRecent24hNE_UAS()
	{
		String data = getPerfData("Recent24hNE_UAS", moid);
		return data;

	}

	public String getRecent24hFE_UAS()
	{
		String data = getPerfData("Recent24hFE_UAS", moid);
		return data;

	}

	public String getCurrent15MinNE_SuspectFlag()
	{
		String data = getPerfData("Current15MinNE_SuspectFlag", moid);
		return data;
	}

	public String getCurrent15MinFE_SuspectFlag()
	{
		String data = getPerfData("Current15MinFE_SuspectFlag", moid);
		return data;
	}

	public String getCurrent24hNE_SuspectFlag()
	{
		String data = getPerfData("Current24hNE_SuspectFlag", moid);
		return data;
	}

	public String getCurrent24hFE_SuspectFlag()
	{
		String data = getPerfData("Current24hFE_SuspectFlag", moid);
		return data;
	}

	public String getRecent24hNE_SuspectFlag()
	{
		String data = getPerfData("Recent24hNE_SuspectFlag", moid);
		return data;

	}

	public String getRecent24hFE_SuspectFlag()
	{
		String data = getPerfData("Recent24hFE_SuspectFlag", moid);  
		return data;
	}

	public String getRecent24hNE_IntervalEndTime()
	{
		String data = getPerfData("Recent24hNE_IntervalEndTime", moid);      
		return data;

	}

	public String getRecent24hFE_IntervalEndTime()
	{
		String data = getPerfData("Recent24hFE_IntervalEndTime", moid);       
		return data;

	}

	/**
	 * When getPerfData yields "NA" or another non-numeric string, Long.valueOf throws, the empty
	 * catch swallows it and the raw string is returned. A numeric value such as 754 becomes "12
	 * min 34 sec".
	 */
	public String getCurrent15MinNE_ElapsedTime()
	{
		String data = getPerfData("Current15MinNE_ElapsedTime", moid);
		Long time = null;
		try
		{
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, true);
		}
		catch (Exception e){}

		return data;
	}

	public String getCurrent15MinFE_ElapsedTime()
	{
		String data = getPerfData("Current15MinFE_ElapsedTime", moid);
		Long time = null;
		try
		{
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, true);
			
		}
		catch (Exception e){}
		return data;
	}
	
	

	/**
	 * The 24-hour variant keeps the hour part, so 43275 seconds reads "12 h 01 min 15 sec".
	 */
	public String getCurrent24hNE_ElapsedTime()
	{
		String data = getPerfData("Current24hNE_ElapsedTime", moid);
		Long time = null;
		try
		{
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, false);
		}
		catch (Exception e) {}
		
		return data;
	}

	public String getCurrent24hFE_ElapsedTime()
	{
		String data = getPerfData("Current24hFE_ElapsedTime", moid);
		
		Long time = null;
		try
		{
			time = Long.valueOf(data);
			data = convertIntoTimeString(time, false);
		}
		catch (Exception e) {}
		return data;
	}
	
	/**
	 * elapsedTimeName is either an attribute name to read or the literal "900" or "86400", which
	 * stands for the fixed interval length in seconds of the recent views.
	 */
	private String getBBER(MOID moid,String bbeName,String elapsedTimeName,String uasName){
		
		String bberS = "";
		final double blockRate = 8000;
		// The test below compares string references. It matches "900" and "86400" only because
		// callers pass these exact literals, which Java interns, so callers must keep passing the
		// literals themselves.
		Integer timeElapsedLong = 0;
		// 900 or 86400 is the date from Recent 15 min or Recent 24 hrs view, which
		// does not have elapsedTime, where 900 or 86400 present time length of this interval.
		if(elapsedTimeName != "900" && elapsedTimeName != "86400")
			timeElapsedLong = (Integer)resource.getAttribute(moid,elapsedTimeName);
		else
			timeElapsedLong = new Integer(elapsedTimeName);
		Integer bbeLong = (Integer)resource.getAttribute(moid,bbeName);
		Integer uasLong = (Integer)resource.getAttribute(moid,uasName);
		
		// Any missing counter gives "Invalid" instead of a number.
		if(bbeLong == null || timeElapsedLong == null || uasLong == null)
			return "Invalid";
		
		double bbe = bbeLong.doubleValue();
		double timeElapsed = timeElapsedLong.doubleValue();
		double uas = uasLong.doubleValue();
		
		
		// Available time leaves out unavailable seconds. Only exactly zero is special-cased: zero
		// BBE over zero available time gives "0.000E0", and any other count gives "Invalid".
		double availTime = timeElapsed - uas;
		
		if(availTime == 0){
			
			if(bbe == 0)
				return formatter.format(0);
			else
				return "Invalid";
			
		}else{
		
			// Counts background block errors per block, taking 8000 blocks per available second.
			// For example, 36 BBE over 900 s with 0 UAS gives 36 / 7,200,000, shown as "5.000E-6".
			double bber = bbe / (blockRate * availTime);
			bberS = formatter.format(bber);
			
			return bberS;
		
		}		

	}
	
	/**
	 * Uses the same lookup, null and zero-time rules as getBBER, but divides the errored-second
	 * count by available seconds, with no block rate.
	 */
	private String getESR(MOID moid,String esName,String elapsedTimeName,String uasName){
		
		String esrS = "";
		Integer timeElapsedLong = 0;
		// 900 or 86400 is the date from Recent 15 min or Recent 24 hrs view, which
		// does not have elapsedTime, where 900 or 86400 present time length of this interval.
		if(elapsedTimeName != "900" && elapsedTimeName != "86400")
			timeElapsedLong = (Integer)resource.getAttribute(moid,elapsedTimeName);
		else
			timeElapsedLong = new Integer(elapsedTimeName);
		Integer esLong = (Integer)resource.getAttribute(moid,esName);
		Integer uasLong = (Integer)resource.getAttribute(moid,uasName);
		
		if(esLong == null || timeElapsedLong == null || uasLong == null)
			return "Invalid";
		
		// The local named bbe holds the ES count here.
		double bbe = esLong.doubleValue();
		double timeElapsed = timeElapsedLong.doubleValue();
		double uas = uasLong.doubleValue();

		double availTime = timeElapsed - uas;
		if(availTime == 0){
			
			if(bbe == 0)
				return formatter.format(0);
			else
				return "Invalid";
			
		}
		else{
		
			// For example, 9 ES over 900 s elapsed with 0 UAS gives 0.01, shown as "1.000E-2".
			double esr = bbe / availTime;
			esrS = formatter.format(esr);
		
			return esrS;
		
		}
	}

	/**
	 * Severely errored second ratio, built the same way as getESR.
	 */
	private String getSESR(MOID moid,String sesName,String elapsedTimeName,String uasName){
		
		String sesrS = "";
		Integer timeElapsedLong = 0;
		// 900 or 86400 is the date from Recent 15 min or Recent 24 hrs view, which
		// does not have elapsedTime, where 900 or 86400 present time length of this interval.
		if(elapsedTimeName != "900" && elapsedTimeName != "86400")
			timeElapsedLong = (Integer)resource.getAttribute(moid,elapsedTimeName);
		else
			timeElapsedLong = new Integer(elapsedTimeName);
		Integer sesLong = (Integer)resource.getAttribute(moid,sesName);
		Integer uasLong = (Integer)resource.getAttribute(moid,uasName);
		
		if(sesLong == null || timeElapsedLong == null || uasLong == null )
			return "Invalid";
		
		double ses = sesLong.doubleValue();
		double timeElapsed = timeElapsedLong.doubleValue();
		double uas = uasLong.doubleValue();
		
		double availTime = timeElapsed - uas;
		
		if( availTime == 0){
			
			if(ses == 0)
				return formatter.format(0);
			else
				return "Invalid";
			
		}
		else{
			// For example, 3 SES over 600 s elapsed with 300 UAS leaves 300 available seconds and
			// gives 0.01, shown as "1.000E-2".
			double sesr = ses / availTime;
			sesrS = formatter.format(sesr);

			return sesrS;
			
		}
		
	}
	
	/**
	 * Current-interval ratios read the elapsed time from the matching ElapsedTime attribute on
	 * moid.
	 */
	public String getCurrent15MinNE_BBER()
	{
		return getBBER(moid,"Current15MinNE_BBE","Current15MinNE_ElapsedTime","Current15MinNE_UAS");

	}

	public String getCurrent15MinFE_BBER()
	{
		return getBBER(moid,"Current15MinFE_BBE","Current15MinFE_ElapsedTime","Current15MinFE_UAS");
	}

	public String getCurrent24hNE_BBER()
	{
		return getBBER(moid,"Current24hNE_BBE","Current24hNE_ElapsedTime","Current24hNE_UAS");
	}

	public String getCurrent24hFE_BBER()
	{
		return getBBER(moid,"Current24hFE_BBE","Current24hFE_ElapsedTime","Current24hFE_UAS");
	}

	/**
	 * Recent 15-minute intervals have no elapsed-time attribute, so the full 900 s is passed, and
	 * the counters come from the derived MOID.
	 */
	public String getRecent15MinNE_BBER()
	{	
		String v = "900";

		return getBBER(getP15MOID(),"Recent15MinNE_BBE",v,"Recent15MinNE_UAS");

	}

	public String getRecent15MinFE_BBER()
	{
		String v = "900";

		return getBBER(getP15MOID(),"Recent15MinFE_BBE",v,"Recent15MinFE_UAS");

	}

	/**
	 * Recent 24-hour ratios assume the full 86400 s and read their counters from moid.
	 */
	public String getRecent24hNE_BBER()
	{
		String v = "86400";

		return getBBER(moid,"Recent24hNE_BBE",v,"Recent24hNE_UAS");

	}

	public String getRecent24hFE_BBER()
	{
		String v = "86400";

		return getBBER(moid,"Recent24hFE_BBE",v,"Recent24hFE_UAS");
	}
	

	public String getCurrent15MinNE_ESR()
	{
		return getESR(moid,"Current15MinNE_ES","Current15MinNE_ElapsedTime","Current15MinNE_UAS");
		
	}

	public String getCurrent15MinFE_ESR()
	{
		return getESR(moid,"Current15MinFE_ES","Current15MinFE_ElapsedTime","Current15MinFE_UAS");
	
	}

	public String getCurrent24hNE_ESR()
	{
		return getESR(moid,"Current24hNE_ES","Current24hNE_ElapsedTime","Current24hNE_UAS");
		
	}

	public String getCurrent24hFE_ESR()
	{
		return getESR(moid,"Current24hFE_ES","Current24hFE_ElapsedTime","Current24hFE_UAS");
	
	}
	
	/**
	 * Like the BBER variant, this passes 900 s and reads from the derived MOID.
	 */
	public String getRecent15MinNE_ESR()
	{
		String v = "900";

		return getESR(getP15MOID(),"Recent15MinNE_ES",v,"Recent15MinNE_UAS");
	
	}

	public String getRecent15MinFE_ESR()
	{
		String v = "900";

		return getESR(getP15MOID(),"Recent15MinFE_ES",v,"Recent15MinFE_UAS");
			
	}

	public String getRecent24hNE_ESR()
	{
		String v = "86400";

		return getESR(moid,"Recent24hNE_ES",v,"Recent24hNE_UAS");
	
	}

	public String getRecent24hFE_ESR()
	{
		String v = "86400";

		return getESR(moid,"Recent24hFE_ES",v,"Recent24hFE_UAS");
			
	}

	public String getCurrent15MinNE_SESR()
	{
		return getSESR(moid,"Current15MinNE_SES","Current15MinNE_ElapsedTime","Current15MinNE_UAS");
		
	}

	public String getCurrent15MinFE_SESR()
	{
		return getSESR(moid,"Current15MinFE_SES","Current15MinFE_ElapsedTime","Current15MinFE_UAS");
	
	}

	public String getCurrent24hNE_SESR()
	{
		return getSESR(moid,"Current24hNE_SES","Current24hNE_ElapsedTime","Current24hNE_UAS");
		
	}

	public String getCurrent24hFE_SESR()
	{
		return getSESR(moid,"Current24hFE_SES","Current24hFE_ElapsedTime","Current24hFE_UAS");

	}
	
	/**
	 * Like the BBER variant, this passes 900 s and reads from the derived MOID.
	 */
	public String getRecent15MinNE_SESR()
	{
		String v = "900";

		return getSESR(getP15MOID(),"Recent15MinNE_SES",v,"Recent15MinNE_UAS");	
	}

	public String getRecent15MinFE_SESR()
	{
		String v = "900";

		return getSESR(getP15MOID(),"Recent15MinFE_SES",v,"Recent15MinFE_UAS");			

	}

	public String getRecent24hNE_SESR()
	{ 
		String v = "86400";

		return getSESR(moid,"Recent24hNE_SES",v,"Recent24hNE_UAS");
	
	}

	public String getRecent24hFE_SESR()
	{              
		String v = "86400";

		return getSESR(moid,"Recent24hFE_SES",v,"Recent24hFE_UAS");	

	}
	
}
