/*
 * Maps four login-outcome flags, covering local and centralized success and failure, onto bits 0
 * to 3 of the EventsBits field, which Events reads and writes.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

/**
 * Event list for Login Log
 */

public class LoginEvents extends Events {
    private static final long serialVersionUID = -3571321194910210533L;
    @SuppressWarnings("boxing")
    private static Map<String, Integer> eventsToPosMapper = new HashMap<String, Integer>();

    static {
        // Setting CentralizedUserFailedLogon to true, for example, changes only bit 3, and the
        // other bits keep their stored values.
        eventsToPosMapper.put("LocalUserSuccessfullyLoggedIn", 0);
        eventsToPosMapper.put("CentralizedUserSuccessfullyLoggedIn", 1);
        eventsToPosMapper.put("LocalUserUserFailedLogon", 2);
        eventsToPosMapper.put("CentralizedUserFailedLogon", 3);
    }

    public LoginEvents(MBeanInfo info) {
        super(info);
    }

    @Override
    @SuppressWarnings("boxing")
    protected Map<String, Integer> getEventsToPosMapper() {
        return eventsToPosMapper;
    }
}
