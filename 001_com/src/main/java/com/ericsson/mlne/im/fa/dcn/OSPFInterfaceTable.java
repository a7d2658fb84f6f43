package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class OSPFInterfaceTable extends MrBean {
    
    private static AxxEnum adminEnum = new AxxEnum("ENABLE_STATUS");
    private static final long serialVersionUID = -4489828602988750054L;

    public OSPFInterfaceTable(MBeanInfo info) {
        super(info);
    }
    
    public AxxEnum getAdminStatus() {
        // The enum instance is static and shared, so every returned value is the same object and
        // is overwritten by the next call. Non-Integer values give null.
        Object value = resource.getAttribute(moid,"AdminStatus");
        if(value instanceof Integer) {
            adminEnum.setValue((Integer)value);
            return adminEnum;
        }
        return null;
    }
    
}
