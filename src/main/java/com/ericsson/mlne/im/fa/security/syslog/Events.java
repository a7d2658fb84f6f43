/*
 * Maps named boolean event flags onto the bits of one packed EventsBits byte array on a managed
 * object, and each subclass supplies the map from flag name to bit position. A write reads the
 * current bits, changes only the named flags and stores the whole array back. A read decodes the
 * mapped names from the bits and fetches all other names as ordinary attributes.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Map;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

abstract public class Events extends MrBean {
    private static final long serialVersionUID = -3850508193682664654L;
    private static final String EVENT_BITS = "EventsBits";

    public Events(MBeanInfo info) {
        super(info);
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        // Reading the stored bits first keeps the flags that this request does not name at their
        // current values.
        ByteArray bits = (ByteArray) resource.getAttribute(moid, EVENT_BITS);
        for (Attribute attr : attributes) {
            String setterName = attr.getName();
            // Attributes that are unmapped or not Boolean are skipped. For example, CliEnable=true
            // on ProtocolRelatedEvents sets bit 1.
            if (getEventsToPosMapper().containsKey(setterName) && (attr.getValue() instanceof Boolean)) {
                BitsWrap.setBitValue(bits.byteValue(), getEventsToPosMapper().get(setterName), attr.getBooleanValue());
            }
        }
        // The array is written back even if no attribute matched, and the method returns null
        // instead of a result list.
        resource.setAttribute(moid, EVENT_BITS, bits);
        return null;
    }

    /**
     * Overrides {@link MrBean#getAttributes(String[])}
     * <p>
     * @param attributes Array of attribute names
     * <p>
     * @return list of attributes
     */
    @Override
    public AttributeList getAttributes(String[] attributes) {
        // A single fetch of the bits serves every mapped name in the request.
        ByteArray bits = (ByteArray) resourceGetAttribute(moid, EVENT_BITS);
        AttributeList result = new AttributeList();
        for (String attr : attributes) {
            if (getEventsToPosMapper().containsKey(attr)) {
                result.add(new Attribute(attr, BitsWrap.getBitValue(bits.byteValue(), getEventsToPosMapper().get(attr))));
            }
            else {
                result.add(new Attribute(attr, getAttribute(attr)));
            }
        }
        return result;
    }

    /**
     * Subclasses return a static map from flag name to bit position within EventsBits.
     */
    protected abstract Map<String, Integer> getEventsToPosMapper();
}
