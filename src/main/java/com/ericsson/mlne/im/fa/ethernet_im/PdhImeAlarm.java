/*
 * Alarm bean that reports each alarm attribute as a severity taken from one bit of the IM group
 * status bits, using a static table that maps names to bit positions. A single attribute read goes
 * through the same batch path.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class PdhImeAlarm extends MrBean {

    private static final long serialVersionUID = -3150714781320594862L;
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
    
    public PdhImeAlarm(MBeanInfo info) {
        super(info);
        // Bit positions are DegradedService 0, LinkDown 1 and KeepAlive 3. Each construction puts
        // the same entries into the shared static map again.
        attributeToPosMapper.put("DegradedService", new Integer(0));
        attributeToPosMapper.put("LinkDown",        new Integer(1));
        attributeToPosMapper.put("KeepAlive",       new Integer(3));
    }

    @Override
    public Object getAttribute(String name) {
        AttributeList list = getAttributes(new String[]{name});
        return list.getValue(name);
    }
    
    @Override
    public AttributeList getAttributes(String[] attributes) {
        // The bits are read again on every call, so each request reflects the current status.
        ByteArray bits = (ByteArray)resourceGetAttribute(getId(), "IMGroupStatusBits");
        AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "MLCRAFT_SEVERITY");
        return result;
    }
}
