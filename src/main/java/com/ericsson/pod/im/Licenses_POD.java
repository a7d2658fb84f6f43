/*
 * Managed bean that turns the resource's grace-period counters into a readable license status and
 * gives a reference to the license file table. getLicenseStatus reads GraceStatus and, only while
 * the grace period has started, also reads GracePeriodLeft, which it formats through
 * convertSec2HHMMSS and to2Digits.
 */
package com.ericsson.pod.im;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class Licenses_POD extends MrBean  
{

    private static final long serialVersionUID = 1L;

    public Licenses_POD(MBeanInfo mi)
    {
    	super(mi);
    }
    
    public String getLicenseStatus()
    {
    	int notStarted = 1;
    	int started = 2;
    	int expired = 3;
    	int status = (Integer)resource.getAttribute(this.moid, "GraceStatus");
    	
    	if (status == notStarted)
    	{
    		return "OK";   		
    	}
    	else if (status == expired)
    	{
    		return "License missing";
    	}
    	else if (status == started)
    	{
    		int seconds = (Integer)resource.getAttribute(this.moid, "GracePeriodLeft");
    		String formattedTime = convertSec2HHMMSS(seconds);
    		
    		return formattedTime + " left on grace period";
    	}
    	else 
    	{
    		// Any GraceStatus other than 1, 2 or 3 gives an empty string.
    		return "";
    	}
    }
    
    /**
     * Formats a number of seconds as HH:MM:SS.
     * @param second
     * @return String
     */
    private String convertSec2HHMMSS(int second) {
    	int hour = 0;
    	int minute = 0;
    	// Example: 3725 seconds gives minute 62 and second 5, then hour 1 and minute 2, so the
    	// result is 01:02:05.
    	if (second >= 60){
    		minute = second / 60;
    		second = second%60;
    	}
    	
    	if (minute >= 60){
    		hour = minute / 60;
    		minute = minute%60;
    	}
        
        // Hours have no upper limit, so 360000 seconds prints as 100:00:00, because only values
        // below 10 get padded.
        String hourStr = to2Digits(hour);
        String minuteStr = to2Digits(minute);
        String secondStr = to2Digits(second);
        return hourStr+":"+minuteStr+":"+secondStr;
    }   
    
    /**
     * Pads a number below 10 with a leading zero.
     * @param digit int to be converted
     * @return String
     */
    private String to2Digits(int digit) {
    	if (digit < 10) {
    		return "0" + String.valueOf(digit);
    	} else {
    		return String.valueOf(digit);
    	}
    }
	public AttRef getLicenseFileTable_POD()
	{
		// The table is addressed with instance "0" and the same resource RID as this bean.
		MOID licenseFile = new MOID("com.ericsson.pod.im.LicenseFileTable_POD", "0", resource.getRID());
		return new AttRef(licenseFile);
	}
	
   
}
