/*
 * Describes a chassis with 3 slots whose label depends on the inherited type value: type 33 gives
 * "MINI-LINK 6366/4" and every other type gives "MINI-LINK 6366/1".
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 6366 chassis.
 * 
 */

public class AMM_6366 extends Chassis {
    private static final long serialVersionUID = 1002970448119962261L;
    private static final long NO_OF_SLOTS = 3;
    private static final String LABEL_1 = "MINI-LINK 6366/1";
    private static final String LABEL_4 = "MINI-LINK 6366/4";

    public AMM_6366(MBeanInfo info) {
        super(info);
    }
    
    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }

    public String getLabel() {
        // Types 31 and 32 return the same label as the default, so 33 is the only value that
        // changes the result.
        switch(getType().value()) {
            case 31:
                return LABEL_1;            
            case 32:
                return LABEL_1;
            case 33:
                return LABEL_4;            
            default:
                return LABEL_1;
        }
    }
}
