/*
 * Describes a chassis with 22 slots labelled "AMM 20p"; AMM_20p_B inherits this slot count and
 * changes only the label.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 20p chassis.
 * 
 */
public class AMM_20p extends Chassis {
    
    private static final long serialVersionUID = 4000572928685440433L;

    /**
     * Returned by getNoOfSlots here and in subclasses that do not override it.
     */
    private static final long NO_OF_SLOTS = 22;
    private static final String LABEL = "AMM 20p";
    
    public AMM_20p(MBeanInfo info) {
        super(info);
    }



    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }

    public String getLabel() {
        return LABEL;
    }
}
