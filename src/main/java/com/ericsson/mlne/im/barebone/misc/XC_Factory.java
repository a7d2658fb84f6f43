package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Factory bean for cross connections. Creating and deleting cross connections is not performed by this class.
 */
public class XC_Factory extends MrBean
{

    private static final long serialVersionUID = 283185119702570850L;

    public XC_Factory(MBeanInfo info)
    {
        super(info);
    }

    /**
     * Does not create a cross connection; always returns null.
     */
    public synchronized MOID createXC(int xcType, MOID if1, MOID if2)
    {
        MOID xc = null;
        return xc;
    }

    /**
     * Does nothing.
     */
    public synchronized void deleteXC(MOID moid)
    {
    }

}
