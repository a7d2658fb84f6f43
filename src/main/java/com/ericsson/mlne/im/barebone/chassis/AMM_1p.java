/*
 * Describes a chassis that reports a single slot and the fixed label "AMM 1p", passing its
 * MBeanInfo straight to Chassis.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 1p chassis.
 * 
 */
public class AMM_1p extends Chassis {
    
    private static final long serialVersionUID = 8301221686338414410L;
    private static final long NO_OF_SLOTS = 1;
    private static final String LABEL = "AMM 1p";
    
    public AMM_1p(MBeanInfo info) {
		super(info);
	}
    
    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }

    @Override
    public String getLabel() {
        return LABEL;
    }
}
