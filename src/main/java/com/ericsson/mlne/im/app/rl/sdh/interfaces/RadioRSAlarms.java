/*
 * Exposes the radio RS alarm as a severity decoded from the RadioRSAlarmsBits resource value.
 * Reads, single or batch, go through getAttributes, where BitsWrap turns each requested name into
 * an XF_SEVERITY value. The bit position comes from the static map, which holds only TimRadioSide
 * at bit 0.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * Radio Alarms.
 */
public class RadioRSAlarms extends MrBean{
    private static final long serialVersionUID = -2154908396420845591L;
    private static final String ATTR_RADIORS_ALARMS_BITS = "RadioRSAlarmsBits";
    /**
     * Shared by all instances; each constructor puts the same single entry again.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public RadioRSAlarms(MBeanInfo info){
        super(info);
        attributeToPosMapper.put("TimRadioSide", new Integer(0));
    }


    public Object getAttribute(String name){
        // A single read reuses the batch path with a one-name array, so both decode the bits the
        // same way.
        AttributeList list = getAttributes(new String[] {name});
        return list.getValue(name);
    }
    
    public AttributeList getAttributes(String[] attributes){
        ByteArray bits = (ByteArray)super.resourceGetAttribute(getId(), ATTR_RADIORS_ALARMS_BITS);
        AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");
        return result;
    }



}
