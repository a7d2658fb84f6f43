/*
 * Converts the errored-frame-seconds summary window between the caller's unit and the device
 * attribute, which holds ten times that value.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class LinkMonitoringConfig extends MrBean {
	private static final long serialVersionUID = 3453977360795302657L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public LinkMonitoringConfig(MBeanInfo info) {
		super(info);
	}
	
	  public Integer getErrFrameSecondsSummaryWindow(){
	        Integer value = (Integer) resource.getAttribute(moid,"ErrFrameSecondsSummaryWindow");
	        // Integer division drops the remainder, so a stored 35 reads back as 3. A null
	        // attribute makes the unboxing throw NullPointerException.
	        return value / 10;
	    }

	    public void setErrFrameSecondsSummaryWindow(Integer value){
	        Integer ValueIn100MS = value * 10;
	        resource.setAttribute(moid,"ErrFrameSecondsSummaryWindow", ValueIn100MS);
	    }

	    public String getErrSymbolPeriodWindow(){
	        return "";
	    } 

}
