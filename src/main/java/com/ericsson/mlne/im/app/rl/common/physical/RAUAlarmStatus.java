/*
 * Reports RAU alarm severities by reading the "RAUAlarmBits" field from the resource layer and
 * mapping requested names to bit positions 0, 4 and 5 through a static map filled by the
 * constructor. getAttribute wraps one name in an array and reads it back from getAttributes.
 * Unlike MMUAlarmStatus, no values are overridden and there is no fallback when the result is
 * empty.
 */
package com.ericsson.mlne.im.app.rl.common.physical;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * Represents the RAUAlarmStatus MO.
 */
public class RAUAlarmStatus extends MrBean {

    private static final long serialVersionUID = 5387371192649418290L;

    private static final String ATTR_RAU_ALARM_BITS = "RAUAlarmBits";

    /**
     * Shared by all instances; every constructor call re-puts the same three entries.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public RAUAlarmStatus(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);
        // assign the mapper for this app

        attributeToPosMapper.put("AtpcCapability", new Integer(0));
        attributeToPosMapper.put("SdcDadeCalibrationMismatch", new Integer(4));
        attributeToPosMapper.put("InsufficientResourceRauXpic", new Integer(5));

    }

    @Override
    public Object getAttribute(final String attributeId) {
        final AttributeList aList = this.getAttributes(new String[] { attributeId });

        return aList.getValue(attributeId);
    }

    @Override
    public AttributeList getAttributes(final String[] attributeIdList) {

        // get the value from the resource layer
        final ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_RAU_ALARM_BITS);
        // Names missing from the map are handled entirely by BitsWrap.
        final AttributeList result = BitsWrap.getSeveritiesfromBits(attributeIdList, bits,
                attributeToPosMapper, "XF_SEVERITY");

        return result;
    }
}
