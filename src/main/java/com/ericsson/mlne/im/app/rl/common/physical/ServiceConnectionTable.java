/*
 * ServiceConnectionTable managed object on MrBean, with no behaviour beyond handing its MBean
 * description to the parent.
 */
package com.ericsson.mlne.im.app.rl.common.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Represents the ServiceConnectionTable MO.
 */
public class ServiceConnectionTable extends MrBean {

    private static final long serialVersionUID = -3145362547662280518L;

    public ServiceConnectionTable(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);
    }

}
