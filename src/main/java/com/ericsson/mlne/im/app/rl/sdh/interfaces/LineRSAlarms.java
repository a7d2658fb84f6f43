/*
 * Exposes line RS alarms as severities decoded from one bit field. Every read, single or batch,
 * fetches the LineRSAlarmsBits resource value. BitsWrap then turns each requested name into an
 * XF_SEVERITY value, using the static map from name to bit position.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * Line RS alarms
 */
public class LineRSAlarms extends MrBean implements IMC {
    private static final long serialVersionUID = 5245909656521535511L;
    /**
     * Map shared by all instances and refilled the same way by each constructor: TimLineSide,
     * LofL2r, LosL2r and SfpLos map to bits 0 to 3.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public LineRSAlarms(MBeanInfo info){
        super(info);
        attributeToPosMapper.put("TimLineSide", new Integer(0));
        attributeToPosMapper.put("LofL2r", new Integer(1));
        attributeToPosMapper.put("LosL2r", new Integer(2));
        attributeToPosMapper.put("SfpLos", new Integer(3));
    }

    public Object getAttribute(String name){    	
        // A single read goes through getAttributes, so both paths decode the bits the same way.
        AttributeList list = getAttributes(new String[] {name});
        return list.getValue(name);
    }
    
    public AttributeList getAttributes(String[] attributes){
        ByteArray bits = (ByteArray)super.resourceGetAttribute(getId(), "LineRSAlarmsBits");
        AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");
        return result;
    }
    
}
