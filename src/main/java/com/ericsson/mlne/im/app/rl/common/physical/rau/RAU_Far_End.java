/*
 * Reports the far-end radio unit's loop module type, choosing LOOPS_MODULE_TYPE 9 or 10 from its
 * own OperStatus and RAURFLoopAvailable attributes.
 */
package com.ericsson.mlne.im.app.rl.common.physical.rau;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class RAU_Far_End extends RAU implements IMC {

    private static final long serialVersionUID = -3273669880440932685L;
    
    public RAU_Far_End(MBeanInfo info) {
        super(info);
    }

    /** {@inheritDoc} */
    @Override
    public AxxEnum getLoopsRauType() {
        AxxEnum admin = (AxxEnum)getAttribute("OperStatus");
        AxxEnum ret = null;
        if(admin.value() == 1) {
            AxxEnum rauRfAvailable = (AxxEnum)getAttribute("RAURFLoopAvailable");
            // Only OperStatus 1 together with RAURFLoopAvailable 2 yields 9; every other
            // combination, including any OperStatus other than 1, yields 10.
            if(rauRfAvailable.value()!=2) {
                ret = new AxxEnum(10, "LOOPS_MODULE_TYPE");
            } else {
                ret = new AxxEnum(9, "LOOPS_MODULE_TYPE");
            }
        } else {
            ret = new AxxEnum(10, "LOOPS_MODULE_TYPE");
        }
        return ret;
    }
    
}
