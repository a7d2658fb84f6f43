/*
 * Maps six local-authentication flags to bits 0 to 5 of the EventsBits field, so that Events can
 * read and write them as booleans.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

/**
 * Event list for Local Authentication Log
 */

public class LocalAuthEvents extends Events {
    private static final long serialVersionUID = -3571321194910210533L;
    /**
     * The three static blocks below fill this map in textual order at class load, assigning
     * positions 0 through 5 with no gaps.
     */
    @SuppressWarnings("boxing")
    private static Map<String, Integer> eventsToPosMapper = new HashMap<String, Integer>();

    static {
        eventsToPosMapper.put("LocalAuthUserParameterModified", 0);
        eventsToPosMapper.put("LocalUsersEnable", 1);
    }

    static {
        // AAAPolicy takes bit 2, right after LocalUsersEnable at bit 1.
        eventsToPosMapper.put("AAAPolicy", 2);
    }

    static {
        eventsToPosMapper.put("PasswordModification", 3);
        eventsToPosMapper.put("PasswordModificationFailure", 4);
        eventsToPosMapper.put("PasswordReset", 5);
    }

    public LocalAuthEvents(MBeanInfo info) {
        super(info);
    }

    @Override
    @SuppressWarnings("boxing")
    protected Map<String, Integer> getEventsToPosMapper() {
        return eventsToPosMapper;
    }
}
