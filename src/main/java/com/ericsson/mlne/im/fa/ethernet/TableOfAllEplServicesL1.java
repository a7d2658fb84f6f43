package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/**
 * Table row bean for the L1 EPL services.
 */
public class TableOfAllEplServicesL1 extends EplStatusAndConfigL1 {
    private static final long serialVersionUID = 1769527141901643046L;
    
    public TableOfAllEplServicesL1(MBeanInfo info) {
        // All behaviour comes from EplStatusAndConfigL1; this class only binds the table row.
        super(info); 
    }
}
