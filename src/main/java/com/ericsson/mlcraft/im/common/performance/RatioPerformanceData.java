/*
 * Adds ratio and elapsed-time accessors to performance data. Each ratio getter reads Long counters
 * from resource for moid and passes them to RadioPerfErrRatioCalculator. It returns "Invalid"
 * instead when any lookup is null.
 */
package com.ericsson.mlcraft.im.common.performance;

import java.text.DecimalFormat;

import no.dravivio.mgt.MBeanInfo;

public abstract class RatioPerformanceData extends PerformanceData 
{
    private static final long serialVersionUID = 5596578095464220797L;
    
    public RatioPerformanceData(MBeanInfo mbeanInfo) 
    {
		super(mbeanInfo);
	}   
       
	public String getESRatio()
	{
		// The null checks below matter because the calculator takes primitive longs, and unboxing
		// a null Long would throw NullPointerException.
		Long es = (Long)resource.getAttribute(moid, "ES");
		Long uas = (Long)resource.getAttribute(moid, "UAS");
        Long timeElapsed = getElapsedTimeLong();
        if (es != null && timeElapsed != null && uas != null)
        	return RadioPerfErrRatioCalculator.calcESRadio(es, uas, timeElapsed);
        return "Invalid";
	}

    public String getSESRatio()
	{    	
    	Long ses = (Long)resource.getAttribute(moid, "SES");
    	Long uas = (Long)resource.getAttribute(moid, "UAS");
        Long timeElapsed = getElapsedTimeLong();
        if (ses != null && timeElapsed != null && uas != null)
        	return RadioPerfErrRatioCalculator.calcSESRadio(ses, uas, timeElapsed); 
        return "Invalid";  
	}	 
    
    public String getElapsedTime()
    {    	
        return getTimeValue("ElapsedTime", false);
    }
    
    public String getElapsedTimeDays()
    {    	
        return getTimeValueDays("ElapsedTime");
    }
    
    public String getElapsedTimeEnRLB()
    {    	
        return getTimeValue("ElapsedTimeEnRLB", false);
    }
    
    public String getElapsedTimeEnRLBDays()
    {    	
        return getTimeValueDays("ElapsedTimeEnRLB");
    }

	public Long getElapsedTimeLong()
	{
		// Shared by the ES, SES and BBE ratio getters as their elapsed-time input.
		return (Long)resource.getAttribute(moid, "ElapsedTime");
	}

	public String formatDouble(double d) {
		// Gives the same three-decimal scientific style the calculator uses outside its decimal
		// range, e.g. 12340.0 becomes 1.234E4.
		DecimalFormat formatter = new DecimalFormat("0.000E0");
		return formatter.format(d);
	}
    
    public String getBBERatio()
	{
		Long bbeLong = (Long)resource.getAttribute(moid, "BBE");
		Long sesLong = (Long)resource.getAttribute(moid, "SES");
		Long timeElapsedLong = getElapsedTimeLong();
		Long uasLong = (Long) resource.getAttribute(moid, "UAS");
		Long bbLong = (Long) resource.getAttribute(moid, "BB");

		if (bbeLong != null && sesLong != null && timeElapsedLong != null && uasLong!= null && bbLong!= null) {
			// The argument order differs from the lookup order: calcBBERadio takes bbe, ses, uas,
			// bb and then elapsed time.
			return RadioPerfErrRatioCalculator.calcBBERadio(bbeLong, sesLong, uasLong, bbLong, timeElapsedLong);			
		}
		return "Invalid";
    }

}
