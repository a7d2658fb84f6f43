/*
 * Describes the MINI-LINK 6693 chassis, reporting 7 slots and a fixed label, with the MBeanInfo
 * handed directly to Chassis.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 6693 chassis.
 * 
 */
public class AMM_6693 extends Chassis {
    
    private static final long serialVersionUID = 4999572354685440433L;

    private static final long NO_OF_SLOTS = 7;
    private static final String LABEL = "MINI-LINK 6693";

    public AMM_6693(MBeanInfo info) {
        super(info);
        
    }

    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }

    public String getLabel() {
        return LABEL;
    }
}
