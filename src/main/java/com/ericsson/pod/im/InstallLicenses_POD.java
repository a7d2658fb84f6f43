package com.ericsson.pod.im;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * This class implements the license installation features.
 */

public class InstallLicenses_POD extends MrBean
{
    private static final long serialVersionUID = -2544429107001861637L;

    /**
     * Constructor for InstallLicenses_POD
     * @param mi
     */
    public InstallLicenses_POD(MBeanInfo mi)
    {
    	super(mi);
    }

    /**
     * This method returns True if a license installation is in progress. 
     * @return boolean
     */
    public boolean getIsLicenseInstallationInProgress(){
    	// The attribute is cast and dereferenced directly, so a missing or non-enum value throws
    	// instead of returning false.
    	AxxEnum operStatus = (AxxEnum)getAttribute("InstallOperStatus");
    	// Only enum values 1 to 4 count as in progress; 0 and anything from 5 up report no
    	// installation running.
    	if ((operStatus.value()>0) && (operStatus.value()<5)) return true;
    	else return false;

    }
    /**
     * This method returns the InstallFileName attribute.
     * @return String
     */
    public String getInstallFileNameRO(){
    	return (String)getAttribute("InstallFileName");
    }
	
}
