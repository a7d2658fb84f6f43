/*
 * Presents radio frequency alarms as separate severity attributes decoded from one RFAlarmsBits
 * byte array. Each attribute name maps to a bit position in a static map, which every constructor
 * call fills with the same entries. BitsWrap turns the bits for the requested names into
 * XF_SEVERITY values.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class RFAlarms extends MrBean {
    private static final long serialVersionUID = -3745331545725021669L;
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public RFAlarms(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put("TxFrequency", new Integer(0));
        attributeToPosMapper.put("RxFrequency", new Integer(1));
        attributeToPosMapper.put("RfOutputLevel", new Integer(2));
        attributeToPosMapper.put("RxAfc", new Integer(3));
        attributeToPosMapper.put("RfInputLevel", new Integer(4));
        attributeToPosMapper.put("RfInputThreshold", new Integer(5));
        attributeToPosMapper.put("RfOutputLevelATPC", new Integer(6));
        attributeToPosMapper.put("RfInputLevelMain", new Integer(7));
        attributeToPosMapper.put("RfInputLevelDiv", new Integer(8));
        // Positions jump from 8 to 19; no name here maps to 9 through 18.
        attributeToPosMapper.put("RemoteRfIfHighestSeverity", new Integer(19));

    }

    /**
     * Routes single reads through getAttributes, so both paths decode the same way.
     */
    @Override
    public Object getAttribute(String name) {
        AttributeList list = getAttributes(new String[] { name });
        return list.getValue(name);
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {

        // The bits are read again on every call, so each result reflects the current RFAlarmsBits
        // value.
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "RFAlarmsBits");
        AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits,
                attributeToPosMapper, "XF_SEVERITY");
        return result;
    }

}
