/*
 * Interface subtype whose only addition is getMocMoi, which returns the inherited getMoc result.
 */
package com.ericsson.mlne.im.common.interfaces;

import no.dravivio.mgt.MBeanInfo;

public class SyncInput extends Interface {

    private static final long serialVersionUID = 2789502362516822334L;

    public SyncInput(MBeanInfo info) {
        super(info);
    }

    /**
     * @return MOC of this MOI
     */
    public String getMocMoi() {
        return getMoc();
    }
}
