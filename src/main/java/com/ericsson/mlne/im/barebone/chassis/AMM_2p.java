/*
 * Describes a chassis that reports 4 slots and the fixed label "AMM 2p", with construction passed
 * unchanged to Chassis.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 2p chassis.
 * 
 */
public class AMM_2p extends Chassis {
    
    private static final long NO_OF_SLOTS = 4;
    private static final String LABEL = "AMM 2p";

    private static final long serialVersionUID = 4000572928685440433L;

    public AMM_2p(MBeanInfo info) {
        super(info);
    }
    
    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }

    public String getLabel() {
        return LABEL;
    }
}
