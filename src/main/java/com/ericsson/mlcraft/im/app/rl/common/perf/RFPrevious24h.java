/*
 * Defines a 24-hour interval bean whose validity check reads ValidData and is true only when it
 * equals 1.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import no.dravivio.mgt.MBeanInfo;

public class RFPrevious24h extends RFPerformanceInterval24h {
	private static final long serialVersionUID = 4639619667473835546L;

    public RFPrevious24h(MBeanInfo info){
        super(info);
    }
    
    public Boolean getValidData() {
        Integer test = (Integer)resource.getAttribute(moid,"ValidData");
        return new Boolean(new Integer(1).equals(test));
    }
}
