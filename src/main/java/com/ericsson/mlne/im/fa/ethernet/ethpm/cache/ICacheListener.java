/*
 * Callback that PmDataStore.fireCacheEvent invokes once for each event.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

public interface ICacheListener {
    public void onCacheEvent(CacheEvent e);
}
