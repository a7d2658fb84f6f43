/*
 * Concrete cache event type with no data, passed to cache listeners.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

public class CacheClearEvent extends CacheEvent {
}
