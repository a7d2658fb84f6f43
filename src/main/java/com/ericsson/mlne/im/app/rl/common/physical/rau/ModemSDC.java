package com.ericsson.mlne.im.app.rl.common.physical.rau;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * A SDC (Self Diagnostic Counters) is a simple test tool which is incorporated in a MMU
 * Modem and it consists of a spare channel with functions that makes link error rate
 * measurements of BER class type possible. CompactSDC is the simplest version of the SDC
 * which enables measurements based on the external information from a text message or a
 * picture containing a series of data patterns.  
 */

public class ModemSDC extends MrBean {

	/** Default serial version and UID */
	private static final long serialVersionUID = -526049573701163501L;
	
	/** The actual MMU MOID used (differs from moid for PNM's) */
    private MOID sdcMoid = null;

    /** Not Calibrated string shown if object has been reset. */
    private static final String NOT_CALIBRATED = "Not Calibrated";

    /**
     * Suffix appended to the formatted gain.
     */
    private final String LANG_DB = " dB";
	
    /**
     * 
     * constructor.
     * 
     * @param info
     */
    public ModemSDC(MBeanInfo info) {

        super(info);
    }
    
    /**
     * @return true if SDC is supported
     */
    public boolean getIsMMUSdcSupported() {
    	// Any read failure or null is reported as unsupported.
    	Boolean isSdcSupported = null;
    	sdcMoid = getSdcMoId();
    	try {
    		// sdcMoid is refreshed before each access so it falls back to moid when onCreate found
    		// no MMU index.
    		isSdcSupported = (Boolean) resource.getAttribute(sdcMoid, "IsMMUSdcSupported");
    	} catch (Exception e) {
    		isSdcSupported = false;
    	}
    	return isSdcSupported == null ? false : isSdcSupported;
    }
    
    /** @return SdcAdminStatus, true = enabled, false = disabled */
    public boolean getMMUSdcAdminStatus() {
    	Boolean sdcAdminStatus = null;
    	sdcMoid = getSdcMoId();
    	try {
    		sdcAdminStatus = (Boolean) resource.getAttribute(sdcMoid, "MMUSdcAdminStatus");
    	} catch (Exception e) {
    		sdcAdminStatus = false;
    	}
    	return sdcAdminStatus == null ? false : sdcAdminStatus;
    }

    /** @param sdcAdminStatus */
    public void setMMUSdcAdminStatus(boolean sdcAdminStatus) {
    	sdcMoid = getSdcMoId();
        resourceSetAttribute(sdcMoid, "MMUSdcAdminStatus", sdcAdminStatus);
    }

    /**
     * The SdcOperStatus tells if the SDC is enabled with the right configurations. 
     * @return the Sdc operation status
     */
    public AxxEnum getMMUSdcOperStatus() {
    	sdcMoid = getSdcMoId();
    	// A null status maps to enum value 1 as the default.
    	Integer sdcOperStatus = (Integer) resource.getAttribute(sdcMoid, "MMUSdcOperStatus");
     	
    	if (sdcOperStatus != null) {
 			  return new AxxEnum(sdcOperStatus, "SDC_OPER_STATUS");
 		}
 		
 		return new AxxEnum(1, "SDC_OPER_STATUS");
    }

    /** @return sdc path, direction of SDC measurements */
    public AxxEnum getMMUSdcPath() {
    	sdcMoid = getSdcMoId();
    	Integer sdcPath = (Integer) resource.getAttribute(sdcMoid, "MMUSdcPath");
     	
    	if (sdcPath != null) {
 			  return new AxxEnum(sdcPath, "SDC_PATH");
 		}
 		
 		return new AxxEnum(1, "SDC_PATH");
    }

    /** @param sdcPath */
    public void setMMUSdcPath(AxxEnum sdcPath) {
    	sdcMoid = getSdcMoId();
        resourceSetAttribute(sdcMoid, "MMUSdcPath", sdcPath.getValue());
    }

    /**
     * The SdcActualPath is a read-only parameter and shows the direction of the ongoing 
     * SDC measurements, i.e. it reflects the local end and the far end when an SDC
     * diagnostic is running. 
     * 
     * @return sdc actual path, direction of SDC measurements
     */
    public AxxEnum getMMUSdcActualPath() {

		// Actual path is shown only when admin is enabled and calibration is done or running;
		// otherwise value 1 is returned.
		int SDC_DADE_STATUS_CALIBRATED = 2;
		int SDC_DADE_STATUS_CALIBRATION_IN_PROGRESS = 4;
		
		sdcMoid = getSdcMoId();
    	Integer sdcActualPath = (Integer) resource.getAttribute(sdcMoid, "MMUSdcActualPath");
    	
     	if (sdcActualPath != null) {
 			// If the SDC is not enabled or has wrong configuration or is removed, then the MMUSdcActualPath value is hyphen.
 			int mmuSdcDadeStatusIntValue = getMMUSdcDadeStatus().value();
 			// Admin status and dade status are separate SNMP reads, so the result can mix two
 			// sampling moments.
 			if (getMMUSdcAdminStatus() && (mmuSdcDadeStatusIntValue == SDC_DADE_STATUS_CALIBRATED 
 					|| mmuSdcDadeStatusIntValue == SDC_DADE_STATUS_CALIBRATION_IN_PROGRESS)) {
 				return new AxxEnum(sdcActualPath, "SDC_PATH");
 			}
 		}
 		
 		return new AxxEnum(1, "SDC_PATH");
    }

    /** @return sdc dade status */
    public AxxEnum getMMUSdcDadeStatus() {
		sdcMoid = getSdcMoId();
		Integer status = (Integer) resource.getAttribute(sdcMoid, "MMUSdcDadeStatus");
		if (status != null) {
			return new AxxEnum(status, "SDC_DADE_STATUS");
		}
		return new AxxEnum(1, "SDC_DADE_STATUS");
    }
    
   /**
    * Returns SDC calibration date & time.
    * 
    * @return SDC calibration date & time, if no date can be fetched "Not Calibrated" is returned.
    */
    public String getTRXSdcDateTimeCalibration() {
		
    	String timeStr = NOT_CALIBRATED; 
        sdcMoid = getSdcMoId();

        try {
        	String time = (String) resource.getAttribute(sdcMoid, "TRXSdcDateTimeCalibration");
    		if (time != null) {
    			// Splits an ISO-style timestamp at 'T', e.g. "2020-01-02T10:11" becomes
    			// "2020-01-02 - 10:11"; text without 'T' shows "Not Calibrated".
    			int index = time.indexOf('T');
    			if (index != -1) {
    				timeStr = time.substring(0, index) + " - " + time.substring(index + 1);
    			}
    		}
        } catch (Exception e) {
        	Logger.getLogger().error("Failed to get SDC calibration time.", e);        	
        }
		return timeStr;
	}
    
   /**
    * Returns the SDC gain, given in tenths of a dB, formatted as a dB value.
    * 
    * @return SDC gain in dB, "0.0 dB" if no gain can be fetched.
    */
    public String getMMUSdcGain() {
    	
    	String result = "0.0";
    	sdcMoid = getSdcMoId();
    	Integer gain = (Integer) resource.getAttribute(sdcMoid, "MMUSdcGain");
    	
    	if (gain != null) {
			// Gain is in tenths of a dB: 125 gives "12.5 dB". Integer division and remainder keep
			// the sign on both parts, so -5 gives "0.-5".
			result = Integer.valueOf(gain/10).toString();
			result += ".";
			result += Integer.valueOf(gain%10).toString();
		}
		
		return result + LANG_DB;
	}
    /**
     * This function retrieves the SDC serial number from SNMP.
     * 
     * @return String that contains the SDC serial number 
     */
    public String getTRXSdcSerialNumber() {
        
    	sdcMoid = getSdcMoId();
    	String trxSnStr = NOT_CALIBRATED;
        
        try {
            String trxSn = (String) resource.getAttribute(sdcMoid, "TRXSdcSerialNumber");
            if (trxSn != null) {
				// An empty serial is treated like a missing one.
				trxSnStr = trxSn.length() == 0? NOT_CALIBRATED: trxSn;				
    		}
        } catch (Exception e) {            
        	Logger.getLogger().error("Failed to get TRX SDC serial number.", e);       	
        }
        return trxSnStr;
    }

    
	/**
	 * figures out the MMU which MODEM is contained.
	 * 
	 * updates MOID to the corect MOID
	 */
	private MOID updateMoidWithCorrectIndex() {

		MOID parentMoid = null;
		String physicalContainedIn = "entPhysicalContainedIn.";

		// Find object identifier for SNMP
		SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		Integer slotIndex = (Integer) snmpAdapter.getAttribute(physicalContainedIn
				+ MOIDUtil.getIndexPart(moid), null);

		if (slotIndex != null) {
			Integer mmuIndex = (Integer) snmpAdapter.getAttribute(physicalContainedIn
					+ slotIndex, null);

			String entPhysicalDescr = (String) snmpAdapter.getAttribute(
					"entPhysicalDescr" + "." + mmuIndex, null);
			// A missing entPhysicalDescr is handled like an entity that is neither MMU nor PNM.
			if (entPhysicalDescr != null
					&& (entPhysicalDescr.contains("MMU") || entPhysicalDescr.contains("PNM"))) {
				
				if (mmuIndex != null) {
					parentMoid = new MOID(moid.getClassname(), MOIDUtil.getOidWithoutIndex(moid)
							+ mmuIndex, moid.getResourceId());
				}
								
			} else {
				parentMoid = moid;
			}
		}

		return parentMoid;
	}
	
	/**
	 * @return SDC MO that is used by getters and setters
	 */
	private MOID getSdcMoId() {		
		return sdcMoid == null ? moid : sdcMoid;
	}
	
	/**
	 * calls super and updates MOID with the correct index
	 */
	@Override
	public void onCreate() {
		/* always set sdcMoid to use the correct MMU Mobj*/
		sdcMoid = updateMoidWithCorrectIndex();
		super.onCreate();
	}	
}
