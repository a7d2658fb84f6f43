/*
 * ATM VP termination-point status bean that turns bits of the AtmVpTpStatusBits byte array into
 * severity enums for the VpAis and VpRdi alarms. Each getter reads the array anew and lets
 * BitsWrap map the requested alarm names through the static name-to-position map. getStatusAlarm
 * picks the highest severity of the two.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class AtmVpTpStatus extends MrBean implements AC {
    private static final long serialVersionUID = 8842396883849104898L;

    public static final String ATTR_VP_AIS = "VpAis";
    public static final String ATTR_VP_RDI = "VpRdi";

    // Maps attributes to corresponding bit position in AtmVpTpStatusBits byte
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    /**
     * Each construction refills the shared static map with the same two entries: VpAis at position
     * 0 and VpRdi at position 1.
     */
    public AtmVpTpStatus(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put(ATTR_VP_AIS, new Integer(0));
        attributeToPosMapper.put(ATTR_VP_RDI, new Integer(1));
    }

    /*
     * returns max Severity alarm among all the available alarms
     */
    public AxxEnum getStatusAlarm() {
        // Starts at severity 0, so with a null list or no higher value the result stays at value
        // 0.
        AxxEnum result = new AxxEnum(0, "XF_SEVERITY");
        AttributeList list = getVpTpStatusAlarms(new String[] { ATTR_VP_AIS, ATTR_VP_RDI });
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AxxEnum tempValue = (AxxEnum) list.get(i).getValue();
                // The strict comparison keeps the first of equal severities, e.g. values 2 and 2
                // return the VpAis entry.
                if (result.value() < tempValue.value())
                    result = tempValue;
            }
        }
        return result;
    }

    public AxxEnum getVpAisAlarm() {
        return getVpTpStatusAlarm(ATTR_VP_AIS);
    }

    public AxxEnum getVpRdiAlarm() {
        return getVpTpStatusAlarm(ATTR_VP_RDI);
    }

    private AxxEnum getVpTpStatusAlarm(String alarmName) {
        AxxEnum result = null;
        AttributeList list = getVpTpStatusAlarms(new String[] { alarmName });
        // Stays null when BitsWrap returns no list.
        if (list != null)
            result = (AxxEnum) list.getValue(alarmName);
        return result;
    }

    private AttributeList getVpTpStatusAlarms(String[] alarmNames) {
        // Read afresh on each call; nothing is cached between getters.
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AtmVpTpStatusBits");
        AttributeList result = BitsWrap.getSeveritiesfromBits(alarmNames, bits, attributeToPosMapper);
        return result;
    }
}
