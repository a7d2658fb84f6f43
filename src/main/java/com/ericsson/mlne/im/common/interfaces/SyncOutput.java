/*
 * Interface subtype that adds nothing beyond passing MBeanInfo to Interface.
 */
package com.ericsson.mlne.im.common.interfaces;

import no.dravivio.mgt.MBeanInfo;

public class SyncOutput extends Interface {

    private static final long serialVersionUID = 6569762223591984166L;

    public SyncOutput(MBeanInfo info) {
        super(info);
    }

}
