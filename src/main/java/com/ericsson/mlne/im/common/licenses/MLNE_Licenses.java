/*
 * Reports the MLNE element's license status as text by combining GraceStatus with whether the
 * license file table holds an entry, and renders the remaining grace period in days and hours.
 * getLicenseFileTable picks the table class from the NE type, so getLicenseStatus reads
 * FileFingerPrint from the matching object.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.concurrent.TimeUnit;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class MLNE_Licenses extends MrBean
{
    private static final long serialVersionUID = 1L;


    public MLNE_Licenses(MBeanInfo info)
    {
        super(info);
    }
    
    public String getLicenseStatus() {
        int notStarted = 1;
        int started = 2;
        int expired = 3;
        
        // Any exception while reading FileFingerPrint counts as no entry, and so does a null
        // value.
        int status  = (Integer)resource.getAttribute(moid, "GraceStatus");
        boolean licenseFileTableContainsEntry = false;
        try{
        	String licenseFileFingerPrint = (String)resource.getAttribute( getLicenseFileTable().getMoid(), "FileFingerPrint");

        	if(licenseFileFingerPrint != null){
        		licenseFileTableContainsEntry = true;
        	}
        }catch (Exception e) {
			licenseFileTableContainsEntry = false;
		}
        
        
        // Status 1 is OK only when the file table has an entry. Status 3 reports License missing,
        // and any unknown code gives an empty string.
        if(status == notStarted){
        	if(licenseFileTableContainsEntry){
        		return "OK";
        	}
            return "License Not Installed";
        } else if(status == expired){
            return "License missing";
        } else if (status == started){
            // Here GracePeriodLeft is treated as a number of hours.
            int hours = (Integer)resource.getAttribute(moid, "GracePeriodLeft");
            return getGracePeriodLeftString(hours);
        }else{
            return "";
        }
    }

    private String getGracePeriodLeftString(int gracePeriodLeft) {
        // Splits the hours into whole days and the remainder. For example, 50 gives 2 days and 2
        // hours, and 25 gives 1 day and 1 hour.
        long days = TimeUnit.HOURS.toDays(gracePeriodLeft);
        long hours = gracePeriodLeft - TimeUnit.DAYS.toHours(days);
        
        StringBuilder sb = new StringBuilder();
        sb.append(days);
        sb.append(addSuffix(days, " day"));
        sb.append(" and ");
        sb.append(hours);
        sb.append(addSuffix(hours, " hour"));
        sb.append(" left on grace period.");
        return sb.toString();       
    }
    
    private String addSuffix(long digit, String timeUnit) {
        // Only values above 1 get the plural s, so both 0 and 1 keep the singular form.
        if (digit > 1){
            return timeUnit + "s";
        }
        return timeUnit;
    }
    
    public AttRef getLicenseFileTable() {
    	String MLCN_LICENSE_FILE_TABLE = "com.ericsson.mlcn.im.LicenseFileTable";
    	
        MOID neMoid = MgtUtil.getInstance().getNe( moid );
    	MOID licenseFile = null ;
    	// CNX10 and CNX10 Release2 elements use the mlcn LicenseFileTable class and all others use
    	// the mlne one. Both are addressed at instance 0 on this resource's RID.
    	if( MMUUtil.isCNX10(neMoid) || MMUUtil.isCNX10Release2(neMoid) ){
    		licenseFile = new MOID( MLCN_LICENSE_FILE_TABLE,"0", resource.getRID());
		}else {
			licenseFile = new MOID("com.ericsson.mlne.im.common.licenses.LicenseFileTable","0",resource.getRID());
			
		}
        return new AttRef( licenseFile );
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
            if(fingerPrint.equals(""))
                    fingerPrint = "000000000000000000000000";
            return fingerPrint;
         }
}
