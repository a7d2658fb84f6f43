/*
 * Interface bean that adds nothing to its parent beyond passing the MBean metadata through its
 * constructor.
 */
package com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.mgt.MBeanInfo;

public class RAU_IF_XF_MLE extends Interface {

    private static final long serialVersionUID = -2432650949254297407L;

    public RAU_IF_XF_MLE(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);
    }

}
