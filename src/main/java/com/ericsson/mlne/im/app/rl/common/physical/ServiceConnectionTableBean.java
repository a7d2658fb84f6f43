/*
 * Dynamic MBean for the service connection table, marked IMC, taking all behaviour from
 * DefaultDynamicMBean; its serialVersionUID equals ServiceConnectionTable's.
 */
package com.ericsson.mlne.im.app.rl.common.physical;

import com.ericsson.mlcraft.IMC;

import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

/**
 * This class represents the ServiceConnectionTable MBean.
 *
 */
public class ServiceConnectionTableBean extends DefaultDynamicMBean implements IMC {

    private static final long serialVersionUID = -3145362547662280518L;

    public ServiceConnectionTableBean(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);
    }
}
