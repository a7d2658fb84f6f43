package com.ericsson.mlne.im.fa.security.syslog;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class SyslogConfig extends MrBean {
    private static final long serialVersionUID = 9217294305979294091L;

    /**
     * Constructor of SyslogConfig, identical with the super class constructor
     * @param info the MBeanInfo passed on to the super class
     */
    public SyslogConfig(MBeanInfo info) {
        super(info);
    }

    /**
     * An absent Version is reported as 0.
     */
    public int getVersion() {
        Integer version = (Integer) resource.getAttribute(moid, "Version");
        return version == null ? 0 : version;
    }

    /**
     * An absent table version is reported as 0 as well.
     */
    public int getIPv6SyslogServerTableVersion() {
        Integer version = (Integer) resource.getAttribute(moid, "IPv6SyslogServerTableVersion");
        return version == null ? 0 : version;
    }
}
