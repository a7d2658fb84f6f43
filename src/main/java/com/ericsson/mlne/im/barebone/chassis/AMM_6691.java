/*
 * Describes the MINI-LINK 6691 chassis, reporting 5 slots and a fixed label, with construction
 * passed straight to Chassis.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 6691 chassis.
 * 
 */
public class AMM_6691 extends Chassis {
    
    private static final long serialVersionUID = 4000572354685440433L;

    private static final long NO_OF_SLOTS = 5;
    private static final String LABEL = "MINI-LINK 6691";


    public AMM_6691(MBeanInfo info) {
        super(info);
    }

    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }

    public String getLabel() {
        return LABEL;
    }
}
