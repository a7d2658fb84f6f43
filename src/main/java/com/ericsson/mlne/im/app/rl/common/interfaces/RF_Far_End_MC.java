/*
 * An RF_Far_End subclass that adds no behaviour of its own; it only forwards the bean info to the
 * parent.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import no.dravivio.mgt.MBeanInfo;

/**
 *
 * Extension file for RF_Far_End_MC mbean
 * 
 */
public class RF_Far_End_MC extends RF_Far_End {

    private static final long serialVersionUID = -1991615244618702224L;

    public RF_Far_End_MC(MBeanInfo info) {
        super(info);
    }

}
