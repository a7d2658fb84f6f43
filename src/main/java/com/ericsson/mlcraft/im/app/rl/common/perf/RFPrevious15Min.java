/*
 * Addresses the 15-minute interval at index 1 by adding ".1" to the MOID once the bean is created.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class RFPrevious15Min extends RFPerformanceInterval15min {

    private static final long serialVersionUID = 1586179875906237873L;
    
    public RFPrevious15Min(MBeanInfo info){
        super(info);
    }
    
    public void onCreate(){
        super.onCreate();
        // Runs after super.onCreate(), so that call still sees the unsuffixed MOID; getInterval
        // then returns 1 and getTimeInSecs adds no interval offset.
        moid = new MOID(moid.getClassname(), moid.getObjectId().getId() + ".1" ,moid.getResourceId());
    }
    
    public Boolean getValidData() {
        Integer test = (Integer)resource.getAttribute(moid,"ValidData");
        return new Boolean(new Integer(1).equals(test));
    }
}
