package com.ericsson.mlne.im.app.sxu.common;

import java.util.HashMap;

import no.dravivio.mgt.MOID;

/**
 * Maps names to MOIDs.
 */
public class MoidHash {
    /**
     * The map is never shared outside this class, and a later put under the same name replaces the
     * earlier MOID.
     */
    private HashMap<String,MOID> MoidHash = new HashMap<String,MOID>();
    /**
     * Stores a MOID under the given name.
     * @param s name
     * @param m MOID
     */
    public void put(String s, MOID m) {
        MoidHash.put(s, m);
    }
    
    /**
     * Returns the MOID stored under the given name.
     * @param s name
     * @return MOID
     */
    public MOID get(String s) {
        // Returns null when no MOID is stored under the given name.
        return MoidHash.get(s);
    }
}
