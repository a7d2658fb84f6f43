package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * Tells listeners that the cached PM data of one object is ready; carries the object's MOID and
 * the values that go with it (such as "FileStartInterval" and "FileEndInterval").
 */
public class CacheReadyEvent extends CacheEvent {

    private MOID moid;
    private Map<String, Object> valueMap;

    public CacheReadyEvent(MOID moid, Map<String, Object> valueMap) {
        this.moid = moid;
        // The map is kept as given, not copied, so later changes by the sender show through
        // getValueMap.
        this.valueMap = valueMap;
    }

    public MOID getMoid() {
        return moid;
    }

    public Map<String, Object> getValueMap() {
        return valueMap;
    }
}
