/*
 * Empty abstract base for the events PmDataStore.fireCacheEvent delivers to listeners.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

public abstract class CacheEvent {

}
