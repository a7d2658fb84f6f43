/*
 * Describes the ATU chassis, reporting 2 slots and the fixed label "ATU", with construction passed
 * unchanged to Chassis.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * The ATU chassis.
 * 
 */
public class ATU extends Chassis {
    
    private static final long serialVersionUID = 4000572928685440433L;

    private static final long NO_OF_SLOTS = 2;
    private static final String LABEL = "ATU";

    public ATU(MBeanInfo info) {
        super(info);
    }

    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }

    public String getLabel() {
        return LABEL;
    }
}
