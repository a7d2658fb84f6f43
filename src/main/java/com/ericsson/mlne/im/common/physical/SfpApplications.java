/*
 * Managed bean with no behaviour of its own; everything comes from MrBean through the MBean info.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class SfpApplications extends MrBean {
    
    private static final long serialVersionUID = 1503581777978103058L;

    public SfpApplications(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }
}
