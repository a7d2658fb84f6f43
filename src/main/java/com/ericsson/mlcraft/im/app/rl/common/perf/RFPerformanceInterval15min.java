/*
 * Presents one 15-minute RF performance interval as display strings: each stored counter is
 * formatted with its unit, or shown as "Invalid" or "NA". The interval number comes from the last
 * dot-separated segment of the object id, and the parent MOID without that segment is cached in
 * newMoid. getTime and getDate rebuild the interval's start from the network element's SystemClock
 * and the parent's stored Time.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import com.ericsson.mlne.im.common.MrBean;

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

public class RFPerformanceInterval15min extends MrBean {

    private static final long serialVersionUID = -7095566037489902843L;

    private static final int NO_INTERVAL_SECS = 15 * 60;
    
    private MOID newMoid = null;
	private static TranslationManager tm=TranslationManager.getInstance();
	protected static Logger log =  Logger.getLogger();
    
    public RFPerformanceInterval15min(MBeanInfo info){
        super(info);
    }
    
    private final String SECONDS = " s";
    private final String DBM = " dBm";
    private final String DB = " dB";
    private final String INVALID = "Invalid";
    
    /**
     * Returns "Invalid" when the raw value equals the given sentinel; otherwise divides by 10 when
     * div is set, so 125 with " dBm" gives "12.5 dBm", or keeps the integer, so 30 with " s" gives
     * "30 s".
     */
    private String genericReturn(int value, int limit, String suffix, boolean div) {
       Object r_value = new Double(value);
       if (limit == value)
       {
    	   return INVALID;
       }
       if (div){
    	   r_value = ((Double)r_value) / (double)10;
       }
       else
       {
    	   r_value = new Integer(value);
       }
       return r_value + suffix;
    }
    
    public Long getInterval() {
		String index = moid.getObjectId().getId();
		// For the id "4.3" the interval is 3; an id with no dot is parsed whole.
		index = index.substring(index.lastIndexOf(".")+1);
		return new Long(Long.parseLong(index));
	}


    public String getTime(){
        AxxDateFormat format = new AxxDateFormat(AxxDateFormat.Format.TIME_FORMAT_MEDIUM);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getTimeInSecs()*1000);
   	 	return format.format(cal.getTime());        
    }

    public String getDate(){
        AxxDateFormat format = new AxxDateFormat(AxxDateFormat.Format.DATE_FORMAT);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getTimeInSecs()*1000);
		return format.format(cal.getTime());
    }

private long getTimeInSecs() {
	// The parent MOID is built on the first call and reused on later ones.
	if (newMoid == null){
		String oid = moid.getObjectId().getId();
		oid = oid.substring(0, oid.lastIndexOf("."));
    	newMoid = new MOID(moid.getClassname(), oid, moid.getResourceId());
	}
    
	MOID neMoid = IMUtil.getInstance().getNe(newMoid);
	// If the clock read fails, the current time stays 0 and the calculation below still runs with
	// it.
	long currentTimeInSecs = 0;
	try {
		currentTimeInSecs = ((Date)context.getManagementServer().getAttribute(neMoid,"SystemClock")).getTime()/1000;
	} catch (MBeanException e) {
		log.error("getTimeInSecs() got exception.", e);
    } catch (OperationException e) {
    	log.error("getTimeInSecs() got exception.", e);
    }
    
    long timeInSecs = (Long)resource.getAttribute(newMoid, "Time");
    // Worked example: clock 10050, Time 1000 and interval 3 give 1000 + 1800 = 2800; 10050 - 2800
    // = 7250, rounded down to 7200, minus 900 gives 6300.
    timeInSecs = timeInSecs + ((getInterval() - 1) * NO_INTERVAL_SECS); 
    currentTimeInSecs = currentTimeInSecs - timeInSecs;
	currentTimeInSecs = currentTimeInSecs - (currentTimeInSecs % NO_INTERVAL_SECS);  //To get the time back from which the PM data is collected
	currentTimeInSecs = currentTimeInSecs - NO_INTERVAL_SECS;
    
    return currentTimeInSecs;
}
    

    public Boolean getValidData(){
    	// Data counts as valid only when ValidData is exactly 1; null or any other value gives
    	// false.
    	Integer test = (Integer)resource.getAttribute(moid,"ValidData",true);
    	return new Boolean(new Integer(1).equals(test));
    }
    
    /**
     * Sentinels passed by these getters: -1 for second counts, 0 for RL levels, 255 for TL levels
     * and 2000 for SNIR and XPI; only the RL, SNIR and XPI values are divided by 10.
     */
    public String getRLTS1(){
    	return getStringValue("RLTS1",-1," s",false);
    }
    
    public String getRLTS2(){
       	return getStringValue("RLTS2",-1," s",false);
    }
    
    public String getRLMin(){
    	return getStringValue("RLMin",0," dBm",true);
    }
    
    public String getRLMax(){
    	return getStringValue("RLMax",0," dBm",true);
    }

    public String getTLTS1(){
    	return getStringValue("TLTS1",-1," s",false);
    }

    public String getTLMin(){
    	return getStringValue("TLMin",255," dBm",false);
    }
    
    public String getTLMax(){
    	return getStringValue("TLMax",255," dBm",false);
    }

    public String getSNIRMin(){
    	return getStringValue("SNIRMin",2000," dB",true);
    }

    public String getSNIRMax(){
    	return getStringValue("SNIRMax",2000," dB",true);
    }
   
    public String getXPIMin(){
    	return getStringValue("XPIMin",2000," dB",true);
               
    }

    public String getXPIMax(){
    	return getStringValue("XPIMax",2000," dB",true);
    }
    
    
    protected String getStringValue(String attribute, int limit, String suffix, boolean div){
    // Invalid data returns before any counter is read; a stored Exception object or a null value
    // yields "NA".
    if(!getValidData())
    {
    	return INVALID;
    }
    	final Object value = resource.getAttribute(moid,attribute);
    	if(value instanceof Exception){
    		   
    		return "NA";
    	}
       return (value == null) ? "NA" : genericReturn(((Integer)value).intValue(), limit, suffix, div);
    }
  

 }
