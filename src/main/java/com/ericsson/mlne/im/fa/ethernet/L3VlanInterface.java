/*
 * Wraps an L3 VLAN interface as an Ethernet interface bean. Its help context is its managed object
 * class. It condenses the "Notifications" attribute into a NOTIF_SUMMARY enumeration value.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class L3VlanInterface extends EthernetInterface {

	private static final long serialVersionUID = 4079700991827518264L;

	public L3VlanInterface(MBeanInfo info) {
		super(info);
	}

	@Override
	public String getHelpContext() {
		 return getMoc();
	}

	/**
	 * Reads the raw "Notifications" attribute of this object. A raw value of 1 yields code 0, and
	 * any other raw value yields code 1. A read that throws SystemException yields code 3.
	 */
	public AxxEnum getNotificationsSummary() {
		AxxEnum value = null;

	    boolean level1Alarm = false;

	    Integer  level1AlarmValue = null;

	    try {
	    	  level1AlarmValue = (Integer)resource.getAttribute(moid, "Notifications");
	      } catch (SystemException se) {
	        return new AxxEnum(3, "NOTIF_SUMMARY");
	    }

	    if (level1AlarmValue.intValue() == 1) {
	           level1Alarm = true;
	    }

	    boolean level2Alarm1 = level1AlarmValue.intValue() == 1;

	    if (level1Alarm) {
	    	if (level2Alarm1) {
	    		value = new AxxEnum(0, "NOTIF_SUMMARY");
	        } else if (!level2Alarm1) {
	        	value = new AxxEnum(1, "NOTIF_SUMMARY");
	        } else {
	    		value = new AxxEnum(2, "NOTIF_SUMMARY");
	        }
	    } else {
	    	value = new AxxEnum(1, "NOTIF_SUMMARY");
	    }


		return value;
	}

}
