/*
 * Maps four Radius server event flags onto bits 0 to 3 of the EventsBits field, so that Events can
 * expose them as boolean attributes.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

/**
 * Event list for Radius Log
 */

public class RadiusEvents extends Events {
    private static final long serialVersionUID = -3571321194910210533L;
    @SuppressWarnings("boxing")
    private static Map<String, Integer> eventsToPosMapper = new HashMap<String, Integer>();

    static {
        // For example, reading ServerUnknown decodes bit 3, while a name outside this map is
        // fetched as an ordinary attribute.
        eventsToPosMapper.put("ServerAddOrDelete", 0);
        eventsToPosMapper.put("ServerParameterModified", 1);
        eventsToPosMapper.put("ServerAvailability", 2);
        eventsToPosMapper.put("ServerUnknown", 3);
    }

    public RadiusEvents(MBeanInfo info) {
        super(info);
    }

    @Override
    @SuppressWarnings("boxing")
    protected Map<String, Integer> getEventsToPosMapper() {
        return eventsToPosMapper;
    }
}
