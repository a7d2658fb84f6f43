/*
 * Reads performance attributes through the base bean and turns the CollectedSince and
 * TimeOfLastSwitchOver dates into formatted text before returning them.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlne.im.common.MrBean;

import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class Performance extends MrBean {

    private static final long serialVersionUID = -4948401326940047509L;

    public Performance(MBeanInfo info) {
        super(info);
    }
    
	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList list = super.getAttributes(attributes);
		resetDateAttr(list, "CollectedSince");
		resetDateAttr(list, "TimeOfLastSwitchOver");

		return list;
	}

	private void resetDateAttr(AttributeList list, String attrName) {
		// Removing first and adding the text afterwards moves the attribute to the end of the list
		// and changes its value from a Date to a String; an absent attribute stays absent.
		Attribute dateAttr = list.removeAttribute(attrName);
		if (dateAttr != null) {
			AxxDateFormat aDF = new AxxDateFormat();
			Date date = (Date) dateAttr.getValue();
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			String dateTime = "";
			// A date in 1970 is shown as "N/A"
			if (c.get(Calendar.YEAR) == 1970) {
				dateTime = "N/A";
			} else {
				dateTime = aDF.format(date);
			}
			list.add(new Attribute(attrName, dateTime));
		}
	}
    

}
