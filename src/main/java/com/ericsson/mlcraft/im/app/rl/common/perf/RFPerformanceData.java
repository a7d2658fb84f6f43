/*
 * Declares a management bean type that adds no behaviour to MrBean beyond passing MBeanInfo to its
 * constructor.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class RFPerformanceData extends MrBean {
	private static final long serialVersionUID = -5019124456844871606L;

    public RFPerformanceData(MBeanInfo info){
        super(info);
    }
}
