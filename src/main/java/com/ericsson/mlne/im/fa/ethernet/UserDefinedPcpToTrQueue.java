package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * MBean for user-defined PCP to traffic queue mapping. All of its behaviour comes from MrBean.
 */
public class UserDefinedPcpToTrQueue extends MrBean {
    private static final long serialVersionUID = -7868860452502983022L;

    /**
     * Constructs a new UserDefinedPcpToTrQueue instance with a reference to
     * the given MBeanInfo.
     * 
     * @param info
     *            MBeanInfo structure that defines this MBean's interface.
     */
    public UserDefinedPcpToTrQueue(MBeanInfo info) {
        super(info);
    }

}
