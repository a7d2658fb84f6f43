/*
 * Exposes the license state of a managed element as display-ready values on top of MrBean, reading
 * raw attributes through the inherited resource and moid. Grace status codes are turned into text,
 * and the remaining grace period is formatted as HH:MM:SS by convertSec2HHMMSS and to2Digits. The
 * monitoring status is chosen in order from the referenced license capability, then an SNMP
 * scalar, then a fixed license feature table entry. Methods that cast resource to SnmpResource
 * need an SNMP-backed resource.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class Licenses extends MrBean
{

    private static final long serialVersionUID = 1L;

    /**
     * Raw GraceStatus codes, compared in getGraceStatus and getLicenseStatus.
     */
    private static final int notStarted = 1;
    private static final int started = 2;
    private static final int expired = 3;

    private static final String ATTR_LICENSE_CAPABILITY = "LicenseCapability";


    public Licenses(MBeanInfo info)
    {
        super(info);
    }

    /**
     * Any code other than 1 or 2 is reported as Expired. For code 2, GracePeriodLeft is read as
     * seconds, so 90 gives Time Left 00:01:30.
     */
    public String getGraceStatus() {
    	Integer status = (Integer)resource.getAttribute(moid, "GraceStatus");

    	if(status.intValue() == notStarted){
    		return "Not Started";
    	}else if(status.intValue() == started){
    		int seconds = (Integer)resource.getAttribute(moid, "GracePeriodLeft");
			String formattedTime = convertSec2HHMMSS(seconds);
			return "Time Left " + formattedTime;
    	}else{
    		return "Expired";
    	}
    }

	/**
	 * Getter of "FingerPrint" attribute.
	 * <br>An empty fingerprint is returned as a string of 24 zeros.
	 *
	 * @return "FingerPrint" attribute
	 */
    public String getFingerPrint()
        {
    		String fingerPrint  = resource.getAttribute(moid, "FingerPrint").toString();
        	if(fingerPrint.equals("") || fingerPrint == null)
        		fingerPrint = "000000000000000000000000";
        	return fingerPrint;
        }

    /**
     * Unlike getGraceStatus, an unknown code yields an empty string here rather than Expired.
     */
    public String getLicenseStatus() {
    	int status  = (Integer)resource.getAttribute(moid, "GraceStatus");
    	if(status == notStarted){
    		return "OK";
    	} else if(status == expired){
    		return "License missing";
    	} else if (status == started){
    		int seconds = (Integer)resource.getAttribute(moid, "GracePeriodLeft");
			String formattedTime = convertSec2HHMMSS(seconds);
			return (formattedTime + " left on grace period");

    	}else{
    		return "";
    	}
    }

    // Convert seconds to HH:MM:SS
    private String convertSec2HHMMSS(int second) {
    	// Seconds become minutes first, then minutes become hours. For example, 3725 gives minute
    	// 62 and second 5, then hour 1 and minute 2, so the result is 01:02:05. Hours are not
    	// capped, so 360000 seconds yield 100:00:00.
    	int hour = 0;
    	int minute = 0;

    	if(second >= 60){
    		minute = second/60;
    		second = second%60;
    	}

    	if(minute >= 60){
    		hour = minute/60;
    		minute = minute%60;
    	}

    	String hourStr = to2Digits(hour);
    	String minuteStr = to2Digits(minute);
    	String secondStr = to2Digits(second);

    	return (hourStr + ":" + minuteStr + ":" + secondStr);


    }

    // add leading zeros to 1 digit numbers.
    private String to2Digits(int digit) {
    	String digitStr = "";

    	// Only values below 10 are padded, so 7 becomes 07 while 123 stays 123.
    	if(digit < 10) {
    		digitStr = "0" + String.valueOf(digit);
    	} else {
    		digitStr = String.valueOf(digit);
    	}

    	return digitStr;
    }

    @SuppressWarnings("deprecation")
	public AxxEnum getMonitoringEnabled() {
		// LicenseCapability holds a reference whose MOID names the object that carries
		// MonitoringLicense.
		MOID licenseMoid = ((AttRef)getAttribute(ATTR_LICENSE_CAPABILITY)).getMoid();
    	AttributeList attrlist = getAttributes(licenseMoid, new String[] {"MonitoringLicense"});
		//Return if no attributes
    	if((attrlist == null) || (attrlist.size() == 0))
    		return new AxxEnum(3, "LICENSE_MONITORING_STATUS");

    	// Only the first returned attribute is checked, and a false value gives the same result 3
    	// as a missing one.
    	if(!attrlist.getAttribute(0).getBooleanValue()){
	    	return new AxxEnum(3, "LICENSE_MONITORING_STATUS");
	    }

		SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
		Object licenseMonitor = adapter.getAttribute("xfLicenseMonitoringLicInstalled", null);
		// An Integer from the SNMP scalar is used directly as the enum value.
		if(licenseMonitor instanceof java.lang.Integer)
			return new AxxEnum(((Integer)licenseMonitor).intValue(), "LICENSE_MONITORING_STATUS");
		else // fall back to the license quantity when the status attribute is not available
			return handleLegacyLicenseMonitoring();
	}

	private AxxEnum handleLegacyLicenseMonitoring() {
		// Reads Quantity from one fixed entry of the monitoring license table on the same
		// resource. A Long above zero gives 1; anything else, including null or a non-Long value,
		// gives 2.
		MOID monitoringLicenseMoid = new MOID("com.ericsson.mlne.im.common.licenses.LicenseMonitoringTable", "xfLicenseFeatureEntry:10.70.65.76.49.50.52.49.49.50.55", moid.getResourceId());
		Object quantityObject = getAttribute(monitoringLicenseMoid, "Quantity");
		if(quantityObject instanceof Long && (Long) quantityObject > 0)
			return new AxxEnum(1, "LICENSE_MONITORING_STATUS");
		else
			return new AxxEnum(2, "LICENSE_MONITORING_STATUS");
	}

	public boolean getEnhancedLicenseSupported() {
		 SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
		 // Support is inferred only from the xfLicenseEUtoken scalar returning a non-null value.
		 return(adapter.getAttribute("xfLicenseEUtoken", null) != null);
	 }
}
