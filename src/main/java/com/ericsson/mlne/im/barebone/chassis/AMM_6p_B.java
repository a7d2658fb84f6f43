/*
 * Describes the AMM 6p B chassis with 9 slots and a fixed label, and overrides getType to return a
 * new enum with value 4 named CHASSIS on every call.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 6p B chassis.
 * 
 */
public class AMM_6p_B extends Chassis {
    
    private static final long serialVersionUID = 4000572928685440433L;

    private static final long NO_OF_SLOTS = 9;
    private static final String LABEL = "AMM 6p B";

    public AMM_6p_B(MBeanInfo info) {
        super(info);
    }

    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }
    
    @Override
    public AxxEnum getType() {
        return new AxxEnum(4, "CHASSIS");
    }

    public String getLabel() {
        return LABEL;
    }
}
