/*
 * Maps eight protocol-related flags onto bits 0 to 7 of the EventsBits field, spread over four
 * static blocks, so Events can access them as booleans.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

/**
 * Event list for Protocol Related Log
 */

public class ProtocolRelatedEvents extends Events {
    private static final long serialVersionUID = -3571321194910210533L;
    /**
     * The static blocks run once at class load in textual order, so the map is complete before any
     * instance is created.
     */
    @SuppressWarnings("boxing")
    private static Map<String, Integer> eventsToPosMapper = new HashMap<String, Integer>();

    static {
        eventsToPosMapper.put("SnmpPermissions", 0);
        eventsToPosMapper.put("CliEnable", 1);
        eventsToPosMapper.put("CliProtocol", 2);
        eventsToPosMapper.put("FtpProtocol", 3);
    }

    static {
        eventsToPosMapper.put("Snmpv3privacy", 4);
    }

    static {
        eventsToPosMapper.put("NtpProtocol", 5);
        eventsToPosMapper.put("NtpSettings", 6);
    }

    static {
        // Positions continue without gaps from the earlier blocks, which leaves BruteForceDefence
        // at bit 7.
        eventsToPosMapper.put("BruteForceDefence", 7);
    }

    public ProtocolRelatedEvents(MBeanInfo info) {
        super(info);
    }

    @Override
    @SuppressWarnings("boxing")
    protected Map<String, Integer> getEventsToPosMapper() {
        return eventsToPosMapper;
    }
}
