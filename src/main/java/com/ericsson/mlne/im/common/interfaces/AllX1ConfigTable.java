/*
 * X1 configuration row bean that exposes six alarm-notification flags as separate Boolean
 * attributes, all stored as bits of one LinkUpDownAlarmBits byte array. It also maps several
 * enable/disable integer attributes to Booleans. getAttributes and setAttributes send each name
 * found in the static notifications map to a bit read or write at the mapped position. All other
 * names go to the single-attribute methods.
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

public class AllX1ConfigTable extends X1ConfigTable implements IMC {

    private static final long serialVersionUID = -5624637368631444895L;
    /**
     * Device encoding used by the setters: 1 means enabled, 2 means disabled; the getters treat
     * any value other than 1 as false.
     */
    private int Enable_Value = 1;
    private int Disable_Value = 2;
    /**
     * Static and shared by all instances; each constructor puts the same six keys, so the map
     * stays at six entries.
     */
    private static HashMap<String, Integer> notifications = new HashMap<String, Integer>();

    public AllX1ConfigTable(MBeanInfo info) {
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
            if (notifications.containsKey(attributeName)) {
                // The byte array is fetched at most once per call, however many notification names
                // are requested.
                if (linkupDownAlarmBits == null) {
                    linkupDownAlarmBits = (ByteArray) resource.getAttribute(moid, "LinkUpDownAlarmBits");
                }
                // Each notification name reads its own bit index, e.g. "LOFNotification" reads
                // index 2 and "UASNotification" reads index 5.
                result.add(new Attribute(attributeName, BitsWrap.getBitValue(linkupDownAlarmBits.byteValue(),
                        notifications.get(attributeName).intValue())));
            } else {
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
            if (notifications.containsKey(attributeName)) {
                if (linkupDownAlarmBits == null) {
                    linkupDownAlarmBits = (ByteArray) resource.getAttribute(moid, "LinkUpDownAlarmBits");
                }
                // The attribute value must be a Boolean; the cast fails for any other type.
                BitsWrap.setBitValue(linkupDownAlarmBits.byteValue(), notifications.get(attributeName).intValue(),
                        (Boolean) attribute.getValue());
                // The whole LinkUpDownAlarmBits value is written back after each notification
                // attribute, so with three such attributes it is written three times, each time
                // carrying the bits changed so far.
                resource.setAttribute(moid, "LinkUpDownAlarmBits", linkupDownAlarmBits);
            } else {
                setAttribute(attribute);
            }
        }
        // Returns the input list as given, not values read back from the device.
        return attributes;
    }

    public Boolean getEnableSquelch() {
        Integer enableSquelch = null;
        // A missing value or an EnvironmentException reads as false here; the other getters let
        // exceptions pass to the caller.
        try {
            enableSquelch = (Integer) resource.getAttribute(moid, "EnableSquelch");
        } catch (EnvironmentException ee) {
        }
        return enableSquelch == null ? false : enableSquelch.intValue() == Enable_Value;
    }
    
    public Boolean getPMView() {
        Integer pMView = null;
        pMView = (Integer) resource.getAttribute(moid, "PMView");
        // A missing PMView value reads as disabled.
        if (pMView == null)
            return false;
        return pMView.intValue() == Enable_Value;
    }

    public Boolean getNotifications() {
        Integer notifications = null;
        notifications = (Integer) resource.getAttribute(moid, "Notifications");
        return notifications.intValue() == Enable_Value;
    }

    public Boolean getAISDetection() {
        Integer aISDetection = null;
        aISDetection = (Integer) resource.getAttribute(moid, "AISDetection");
        return aISDetection.intValue() == Enable_Value;
    }

    public void setEnableSquelch(Boolean value) {
        // true writes 1 and false writes 2; a null argument throws NullPointerException on
        // unboxing, as in the other setters.
        resource.setAttribute(moid, "EnableSquelch", value.booleanValue() ? Enable_Value : Disable_Value);
    }

    public void setPMView(Boolean value) {
        resource.setAttribute(moid, "PMView", value.booleanValue() ? Enable_Value : Disable_Value);
    }

    public void setNotifications(Boolean value) {
        resource.setAttribute(moid, "Notifications", value.booleanValue() ? Enable_Value : Disable_Value);
    }

    public void setAISDetection(Boolean value) {
        resource.setAttribute(moid, "AISDetection", value.booleanValue() ? Enable_Value : Disable_Value);
    }

}
