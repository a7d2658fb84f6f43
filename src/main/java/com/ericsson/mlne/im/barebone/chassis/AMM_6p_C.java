/*
 * Describes the AMM 6p C chassis with 10 slots and a fixed label, and overrides getType to return
 * a new enum with value 15 named CHASSIS on every call.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 6p C chassis.
 * 
 */
public class AMM_6p_C extends Chassis {
    private static final long serialVersionUID = 4000572928685440433L;

    private static final long NO_OF_SLOTS = 10;
    private static final String LABEL = "AMM 6p C";

    public AMM_6p_C(MBeanInfo info) {
        super(info);
    }

    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }
    
    @Override
    public AxxEnum getType() {
        return new AxxEnum(15, "CHASSIS");
    }

    public String getLabel() {
        return LABEL;
    }
}
