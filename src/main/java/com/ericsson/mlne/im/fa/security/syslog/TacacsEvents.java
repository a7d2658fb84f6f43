/*
 * Supplies the Events base class with a fixed map from TACACS event names to positions; everything
 * else is inherited.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

public class TacacsEvents extends Events {
    private static final long serialVersionUID = -3571321194910210533L;

    /**
     * A single static map, filled once when the class loads and returned to every instance; for
     * example, "ServerAvailability" maps to position 2.
     */
    private static Map<String, Integer> eventsToPosMapper = new HashMap<String, Integer>();
    static {
        eventsToPosMapper.put("ServerAddOrDelete", new Integer(0));
        eventsToPosMapper.put("ServerParameterModified", new Integer(1));
        eventsToPosMapper.put("ServerAvailability", new Integer(2));
        eventsToPosMapper.put("ServerUnknown", new Integer(3));
    }

    public TacacsEvents(MBeanInfo info) {
        super(info);
    }

    @Override
    protected Map<String, Integer> getEventsToPosMapper() {
        return eventsToPosMapper;
    }
}
