package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanInfo;

/**
 * MIB variable wrapper class for the Automatic Laser Safety MIB group.
 */
public class ALS extends MrBean {
	
	
	private static final long serialVersionUID = 5310915625284785141L;
	private static String SNMP_ALS_OPER_STATUS = "snmp_ALSOperStatus";
	private static String SNMP_ALS_MODE = "snmp_ALSMode";
	
	/**
     *  Creates the bean.
     *
     *  @param info the MBean information data.
     */
	public ALS(MBeanInfo info) {
		super(info);
	}
	
	/**
	 * 
	 * @return true if the SNMP_ALS_OPER_STATUS attribute can be read
	 */
	
	
	
	public boolean getALSAvailable() {
		Object value = null;
		try {
			// Any exception from the resource counts as unavailable; a null value also counts as
			// unavailable.
			value = resource.getAttribute(moid, SNMP_ALS_OPER_STATUS);
			return value != null;
		} catch (Exception e) {
			return false;
		}
		
	}
	
	/**
	 * 
	 * @return enum for SNMP_ALS_OPER_STATUS attribute
	 */
	
	public AxxEnum getALSOperStatus(){
		Object value = null;
		// Starts at 0 so a failed or unusable read still returns an enum, never null.
		AxxEnum operStatus =  new AxxEnum(0, "ALS_OPER_STATUS");
		try {
			value = resource.getAttribute(moid, SNMP_ALS_OPER_STATUS);
		} catch (Exception e) {
			return operStatus;
		}

		// The resource can return an AttributesOperationException as the value instead of
		// throwing, so that case keeps the default 0.
		if (value != null && !(value instanceof AttributesOperationException)) {
			operStatus.setValue(((Integer) value).intValue());
		}

		return operStatus;
		
	}
	
	/**
	 * 
	 * @return enum for SNMP_ALS_MODE attribute
	 */
	
	public AxxEnum getALSMode(){
		Object value = null;
		// Same defaults as the oper status read: 0 on exception, null or an error object.
		AxxEnum operStatus =  new AxxEnum(0, "ALS_MODE");
		try {
			value = resource.getAttribute(moid, SNMP_ALS_MODE);
		} catch (Exception e) {
			return operStatus;
		}

		if (value != null && !(value instanceof AttributesOperationException)) {
			operStatus.setValue(((Integer) value).intValue());
		}

		return operStatus;
		
		
	}
	
	
	/**
	 * sets the value of the SNMP_ALS_MODE attribute
	 * @param alsMode
	 */
	
	public void setALSMode(AxxEnum alsMode) {
		// Assumes the enum value is an Integer; any other type throws ClassCastException here.
		resource.setAttribute(moid, SNMP_ALS_MODE,((Integer) alsMode.getValue()).intValue());
	}
		

}
