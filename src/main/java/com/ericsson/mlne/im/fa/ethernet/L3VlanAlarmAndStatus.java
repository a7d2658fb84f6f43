package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * This Mr-Bean is responible to calculate AlarmsSummary and EthernetDown from the value of AlarmStatusBits.
 * 
 * 
 */
public class L3VlanAlarmAndStatus extends MrBean {
    /** hidden serial version id */
    private static final long serialVersionUID = -2462862275400206648L;
    /** map a given attribute to its position in the bits array */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();


    /**
     * Creates an L3VlanAlarmAndStatus instance.
     * 
     * @param mbeanInfo
     */
    public L3VlanAlarmAndStatus(MBeanInfo mbeanInfo) {
        // The map is static and shared by all instances; each constructor puts the same entry
        // again.
        super(mbeanInfo);
        // the attribute, that carries the bits position in the byte array.
        attributeToPosMapper.put("EthernetDown", new Integer(0));
    }


    /**
     * Gets the attributes.
     * 
     * @param attributes list of attribute names.
     * @return the requested attributes.
     * 
     */
    @Override
    public AttributeList getAttributes(String[] attributes) {
        AttributeList result = new AttributeList();
        for (String attr : attributes) {
            // EthernetDown is derived from AlarmStatusBits bit 0; every other attribute is read
            // directly.
            if (attr.equals("EthernetDown")) {
                HashMap<String, Integer> posMap =
                        attributeToPosMapper;
                ByteArray bits = (ByteArray) resourceGetAttribute(getId(),
                        "AlarmStatusBits");

                // EthernetDown is taken from the decoded bits and added to the result, keeping
                // attributes added earlier in the loop.
                AttributeList derived = BitsWrap.getMlCraftSeveritiesfromBits(attributes, bits,
                        posMap);
                result.add(new Attribute("AlarmsSummary", getAlarmSummary()));
                Attribute ed = derived.removeAttribute("EthernetDown");
                if (ed != null) {
                    // A severity value of 7 is reported as 6; all other values pass through
                    // unchanged.
                    if (((AxxEnum) ed.getValue()).getValue().equals(7)) {
                        result.add( new Attribute("EthernetDown", new AxxEnum(6,
                                "MLCRAFT_SEVERITY")));
                    } else {
                        result.add(ed);
                    }
                }
            } else {
                result.add(new Attribute(attr, getAttribute(attr)));
            }
        }
        return result;
    }


    /**
     * Get the summary value of a list of alarms
     * 
     * @return an AxxEnum of MLCRAFT servety
     */
    private AxxEnum getAlarmSummary() {
        Integer CURRENT_ALARM = null;

        String[] attributes = new String[] {
            "EthernetDown"
        };
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(),
                "AlarmStatusBits");

        AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(attributes,
                bits, attributeToPosMapper);
        // The summary is the EthernetDown severity as read from the bits, without the 7 to 6
        // mapping applied in getAttributes.
        Integer ethernetDown = (Integer) ((AxxEnum) result.getAttribute("EthernetDown").getValue()).getValue();
        CURRENT_ALARM = ethernetDown;
        return new AxxEnum( CURRENT_ALARM.intValue(), "MLCRAFT_SEVERITY");
    }
}
