package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class InstallLicenses  extends MrBean
{

	private static final long serialVersionUID = -2544429107001861637L;

	/**
	 * @param mbeanInfo	MBeanInfo
	 */
	public InstallLicenses(MBeanInfo mbeanInfo)
	{
		super(mbeanInfo);
	}

	/**
	 * This method returns true if the license installation is still ongoing.
	 * 
	 * @return	boolean
	 */
	public boolean getIsLicenseInstallationInProgress()
	{
        AxxEnum operStatus = (AxxEnum) getAttribute("InstallOperStatus"); 
		
		// Operation status values 1 to 4 count as in progress; 0 and 5 or above do not.
		if (operStatus.value() > 0 && operStatus.value() < 5) {
			return true;
		} else
			return false;
	}

	/**
	 * This returns the installed license files name as read only.
	 * 
	 * @return	String
	 */
	public String getInstallFileNameRO()
	{	
		return (String) getAttribute("InstallFileName");
	}	
}
