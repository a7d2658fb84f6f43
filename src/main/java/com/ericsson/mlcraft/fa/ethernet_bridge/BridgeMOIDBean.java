package com.ericsson.mlcraft.fa.ethernet_bridge;

import no.dravivio.mgt.MOID;

/**
 * An entry of the bridge configuration lists: a module or interface MOID with the label that the
 * list shows for it.
 */
public class BridgeMOIDBean {
    private MOID moid;
    private String label;

    public BridgeMOIDBean(MOID moid, String label) {
        this.moid = moid;
        this.label = label;
    }

    public MOID getMoid() {
        return moid;
    }

    /**
     * The list cells show this text.
     */
    @Override
    public String toString() {
        // Returns the label as given, so a null label gives null cell text.
        return label;
    }
}
