package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class OSPFInterfaceTable extends MrBean {
    
    private static final long serialVersionUID = -4489828602988750054L;

    public OSPFInterfaceTable(MBeanInfo info) {
        super(info);
    }
    
    public AxxEnum getAdminStatus() {
        // Each call returns its own enum instance, so earlier returned values are not
        // overwritten by later calls. Non-Integer values give null.
        Object value = resource.getAttribute(moid,"AdminStatus");
        if(value instanceof Integer) {
            AxxEnum status = new AxxEnum("ENABLE_STATUS");
            status.setValue((Integer)value);
            return status;
        }
        return null;
    }
    
}
