/*
 * Exposes the audit log's single GlobalSettings event as a boolean attribute, stored in bit 0 of
 * the EventsBits field that Events reads and writes.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

/**
 * Event list for Audit Log
 */

public class AuditLogEvents extends Events {
    private static final long serialVersionUID = -3571321194910210533L;
    @SuppressWarnings("boxing")
    private static Map<String, Integer> eventsToPosMapper = new HashMap<String, Integer>();

    static {
        eventsToPosMapper.put("GlobalSettings", 0);
    }

    public AuditLogEvents(MBeanInfo info) {
        super(info);
    }

    @Override
    @SuppressWarnings("boxing")
    protected Map<String, Integer> getEventsToPosMapper() {
        return eventsToPosMapper;
    }
}
