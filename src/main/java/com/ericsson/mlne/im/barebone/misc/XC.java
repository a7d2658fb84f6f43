/*
 * Base bean for SNCP_Protection and Traffic_Routing. It adds nothing to MrBean beyond its
 * constructor.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Handle XC
 */
public class XC extends MrBean
{
    private static final long serialVersionUID = -1069752275068853664L;

    public XC(MBeanInfo info)
    {
        super(info);
    }
}
