/*
 * Reports whether PM view is enabled for the APS interface by asking an LtuAlarmHelper bound to
 * this object, and treats an unavailable interface as disabled.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class APS extends MSP{
	
	private static final long serialVersionUID = -5449061802667768021L;
	private LtuAlarmHelper helper=new LtuAlarmHelper(this);
	public APS(MBeanInfo info) {
		super(info);
	}
	
	/**
	 * get APS PMView status, disabled when the interface is not available
	 */
	private AxxEnum getApsPmViewStatus(){
		if(helper.isInterfaceAvailable()){
			return helper.getPmViewStatus("ApsPmViewStatus");
		}
		return new AxxEnum(2,"ENABLE_STATUS");
	}
	
	/**
	 * get APS PmViewStatus
	 */
	@Override
	public Boolean getEnablePmViewStatus() {
		// Only a status value of 1 gives true, so the fallback value 2 and any other value give
		// false.
		return getApsPmViewStatus().value() == 1;
	}
}
