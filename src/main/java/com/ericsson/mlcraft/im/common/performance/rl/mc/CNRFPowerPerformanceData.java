/*
 * RF performance-data bean that adds nothing to its parent; it only passes the bean info to
 * RFPerformanceData.
 */
package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceData;

import no.dravivio.mgt.MBeanInfo;

public class CNRFPowerPerformanceData extends RFPerformanceData
{
    private static final long serialVersionUID = 7684390725981976279L;


    public CNRFPowerPerformanceData(MBeanInfo info)
    {
        super(info);
    }
}
