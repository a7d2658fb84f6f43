/*
 * Ratio performance-data bean with no members of its own; it just hands the bean info to
 * RatioPerformanceData.
 */
package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.im.common.performance.RatioPerformanceData;

import no.dravivio.mgt.MBeanInfo;

public class Composite extends RatioPerformanceData
{
    private static final long serialVersionUID = 7061748750110275259L;

    public Composite(MBeanInfo info)
    {
        super(info);
    }
}
