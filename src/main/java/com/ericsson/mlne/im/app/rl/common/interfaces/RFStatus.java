/*
 * Exposes the RfLoop and TxOff states, at bit positions 0 and 1, as attributes decoded from the
 * RFStatusBits byte array, which is read on each call. BitsWrap decodes both flags with the
 * XF_SEVERITY type, and single-name reads go through getAttributes.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class RFStatus extends MrBean {
    private static final long serialVersionUID = 8604579008571821839L;

    private static final String ATTR_RF_STATUS_BITS = "RFStatusBits";

    /**
     * Static and shared by all instances; each constructor puts the same two entries again.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public RFStatus(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put("RfLoop", new Integer(0));
        attributeToPosMapper.put("TxOff", new Integer(1));
    }

    @Override
    public Object getAttribute(String name) {
        AttributeList list = getAttributes(new String[] { name });
        return list.getValue(name);
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_RF_STATUS_BITS);
        AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits,
                attributeToPosMapper, "XF_SEVERITY");
        return result;
    }
}
