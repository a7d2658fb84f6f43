/*
 * Presents one 24-hour RF performance interval as display strings, formatting each stored counter
 * with its unit through the same sentinel rule as the 15-minute interval. Time and date are
 * formatted by PerformanceUtil from this MOID's stored Time. The interval number is the last
 * dot-separated segment of the object id, or 1 when there is none.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.PerformanceUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;

public class RFPerformanceInterval24h extends MrBean {

    private static final long serialVersionUID = -7095566037489902843L;
    protected static Logger log =  Logger.getLogger();
    
    public RFPerformanceInterval24h(MBeanInfo info){
        super(info);
    }
    
    private final String SECONDS = " s";
    private final String DBM = " dBm";
    private final String DB = " dB";
    private final String INVALID = "Invalid";
    
    /**
     * A value equal to limit gives "Invalid"; with div the value is shown in tenths, so -455
     * becomes "-45.5 dBm", otherwise it is shown as an integer.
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
		// An id such as "7" with no dot is treated as interval 1, while "7.2" gives 2.
		if(index.contains(".")){
			index = index.substring(index.lastIndexOf(".")+1);
			return new Long(Long.parseLong(index));
		}else{
			return 1L;
		}
	}

    public String getTime(){
    	Long time = (Long)resource.getAttribute(moid, "Time");
    	return PerformanceUtil.getTime(time, moid);
    }

    public String getDate(){
    	Long time = (Long)resource.getAttribute(moid, "Time");
    	return PerformanceUtil.getDate(time, moid);
    	
    }

    public Boolean getValidData(){
    	// Valid only when ValidData is exactly 1; a null value gives false.
    	Integer test = (Integer)resource.getAttribute(moid,"ValidData");
    	return new Boolean(new Integer(1).equals(test));
    }
    
    public String getRLTS1(){
    	// Unlike the 15-minute getters, none of these check ValidData or null; each unboxes the
    	// stored Integer directly.
    	int value = ((Integer)resource.getAttribute(moid,"RLTS1")).intValue();
    	return genericReturn(value,-1," s",false);
    }
    
    public String getRLTS2(){
    	int value = ((Integer)resource.getAttribute(moid,"RLTS2")).intValue();
    	return genericReturn(value,-1," s",false);
    }
    
    public String getRLMin(){
    	int value = ((Integer)resource.getAttribute(moid,"RLMin")).intValue();
    	return genericReturn(value,0," dBm",true);
    }
    
    public String getRLMax(){
    	int value = ((Integer)resource.getAttribute(moid,"RLMax")).intValue();
    	return genericReturn(value,0," dBm",true);
    }

    public String getTLTS1(){
    	int value = ((Integer)resource.getAttribute(moid,"TLTS1")).intValue();
    	return genericReturn(value,-1," s",false);
    }

    public String getTLMin(){
    	int value = ((Integer)resource.getAttribute(moid,"TLMin")).intValue();
    	// TL levels use 255 as their sentinel and are not divided, so 255 gives "Invalid" and 12
    	// gives "12 dBm".
    	return genericReturn(value,255," dBm",false);
    }
    
    public String getTLMax(){
    	int value = ((Integer)resource.getAttribute(moid,"TLMax")).intValue();
    	return genericReturn(value,255," dBm",false);
    }

    public String getSNIRMin(){
    	int value = ((Integer)resource.getAttribute(moid,"SNIRMin")).intValue();
    	// SNIR and XPI use 2000 as their sentinel and are shown in tenths, so 2000 gives "Invalid"
    	// and 215 gives "21.5 dB".
    	return genericReturn(value,2000," dB",true);
    }

    public String getSNIRMax(){
    	int value = ((Integer)resource.getAttribute(moid,"SNIRMax")).intValue();
    	return genericReturn(value,2000," dB",true);
    }
    
    public String getXPIMin(){
    	int value = ((Integer)resource.getAttribute(moid,"XPIMin")).intValue();
    	return genericReturn(value,2000," dB",true);
    }

    public String getXPIMax(){
    	int value = ((Integer)resource.getAttribute(moid,"XPIMax")).intValue();
    	return genericReturn(value,2000," dB",true);
    }
}
