/*
 * Managed-bean view of an X1 config table that exposes six notification flags as boolean
 * attributes, each kept as one bit of the single LinkUpDownAlarmBits byte array. It also shows
 * several integer attributes as booleans. The bulk getAttributes and setAttributes send each
 * notification name through the static name-to-bit map, and pass every other name to the inherited
 * single-attribute accessors. The stored integer 1 means enabled and 2 means disabled.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class GeneralX1ConfigTable extends X1ConfigTable implements IMC{

	private static final long serialVersionUID = -5624637368631444895L;
	/**
	 * @serial
	 */
	private int Enable_Value = 1; 
	
	/**
	 * @serial
	 */
	private int Disable_Value = 2;

	/**
	 * Static, so all instances share it; each constructor fills it with the same six names at bit
	 * positions 0 to 5, for example RAINotification at bit 4.
	 */
	private static HashMap<String, Integer> notifications = new HashMap<String, Integer>();

	public GeneralX1ConfigTable(MBeanInfo info) {
		super(info);
	
		notifications.put("LOSNotification", new Integer(0));
		notifications.put("AISNotification", new Integer(1));
		notifications.put("LOFNotification", new Integer(2));
		notifications.put("LOMFNotification", new Integer(3));
		notifications.put("RAINotification", new Integer(4));
		notifications.put("UASNotification", new Integer(5));

	}


	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList result = new AttributeList();
		ByteArray linkupDownAlarmBits = null;
		for (String attributeName : attributes) {
			if(notifications.containsKey(attributeName)){
				// The bits are read at most once per call, on the first notification name, and
				// reused for the rest of the list.
				if (linkupDownAlarmBits == null)
					linkupDownAlarmBits = (ByteArray) resource.getAttribute(moid, "LinkUpDownAlarmBits");
					result.add(new Attribute(attributeName, BitsWrap.getBitValue(linkupDownAlarmBits.byteValue(), notifications.get(attributeName)
						.intValue())));
			}
			else {
				result.add(new Attribute(attributeName, getAttribute(attributeName)));
			}
		}
		return result;
	}

	@Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
		ByteArray linkupDownAlarmBits = null;
		for (Attribute attribute : attributes) {
			String attributeName = attribute.getName();
			if(notifications.containsKey(attributeName)){
				if (linkupDownAlarmBits == null){
					linkupDownAlarmBits = (ByteArray) resource.getAttribute(moid, "LinkUpDownAlarmBits");
				}
				// BitsWrap.setBitValue gets the array's bytes, the bit position and the new
				// boolean, and the whole array is then written back once for each notification
				// attribute in the list.
				BitsWrap.setBitValue(linkupDownAlarmBits.byteValue(), notifications.get(attributeName).intValue(), (Boolean) attribute.getValue());
				resource.setAttribute(moid, "LinkUpDownAlarmBits", linkupDownAlarmBits);
			}
			else{
				setAttribute(attribute);
			}		
		}
		// Returns the input list as given, not values read back from the resource.
		return attributes;
	}
	
	public Boolean getEnableSquelch(){
		Integer enableSquelch =  null;
		try {
		  enableSquelch =  (Integer)resource.getAttribute(moid, "EnableSquelch");
		} catch (EnvironmentException ee) {
		} 
		// A missing value or an EnvironmentException while reading gives false; only the stored
		// value 1 reads as true.
		return (enableSquelch == null) ? false : enableSquelch.intValue() == Enable_Value;
	}
	
	public Boolean getPMView() {
		Integer pMView = null;
		// Null reads as false, and so does any value other than 1, such as the disabled value 2.
		pMView = (Integer)resource.getAttribute(moid, "PMView");
		if(pMView == null)
			return false;
		else
			return pMView.intValue() == Enable_Value;
	}

	public Boolean getNotifications() {
		Integer notifications = null;
		notifications = (Integer)resource.getAttribute(moid, "Notifications");
		return notifications.intValue() == Enable_Value;
	}
	
	public Boolean getAISDetection() {
		Integer aISDetection = null;
		aISDetection = (Integer)resource.getAttribute(moid, "AISDetection");
		return aISDetection.intValue() == Enable_Value;
	}

	/**
	 * True is stored as 1 and false as 2; the setters below use the same mapping.
	 */
	public void setEnableSquelch(Boolean value) {
		resource.setAttribute(moid, "EnableSquelch", value.booleanValue() ? 
				Enable_Value : Disable_Value);
	}

	public void setPMView(Boolean value) {
		resource.setAttribute(moid, "PMView", value.booleanValue() ? 
				Enable_Value : Disable_Value);
	}
	
	public void setNotifications(Boolean value) {
		resource.setAttribute(moid, "Notifications", value.booleanValue() ? 
				Enable_Value : Disable_Value);
	}

	public void setAISDetection(Boolean value) {
		resource.setAttribute(moid, "AISDetection", value.booleanValue() ? 
				Enable_Value : Disable_Value);
	}
}
