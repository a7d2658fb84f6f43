/*
 * Describes the AMM 6651 chassis with a fixed three-slot count and a display label chosen from the
 * chassis type value, so the /1 and /2 variants share this one class.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * The AMM 6651 chassis.
 * 
 */

public class AMM_6651 extends Chassis {
    private static final long serialVersionUID = -8753509504161596901L;
    /**
     * Both label variants use this same count, and getNoOfSlots returns it unchanged whatever the
     * type value.
     */
    private static final long NO_OF_SLOTS = 3;
    private static final String LABEL_1 = "MINI-LINK 6651/1";
    private static final String LABEL_2 = "MINI-LINK 6651/2";

    public AMM_6651(MBeanInfo info) {
        super(info);
    }
    
    public long getNoOfSlots() {
        return NO_OF_SLOTS;
    }

    public String getLabel() {
        // Type value 30 gives the /2 label; 29 and any other value give /1.
        switch(getType().value()) {
            case 29:
                return LABEL_1;            
            case 30:
                return LABEL_2;
            default:
                return LABEL_1;
        }
    }
}
