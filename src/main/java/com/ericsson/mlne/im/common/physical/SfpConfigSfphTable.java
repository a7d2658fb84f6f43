/*
 * Managed bean with no behaviour of its own; it only passes its MBean info to MrBean.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class SfpConfigSfphTable extends MrBean {
    
    private static final long serialVersionUID = -2187974732318714308L;
    
    public SfpConfigSfphTable(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }
}
