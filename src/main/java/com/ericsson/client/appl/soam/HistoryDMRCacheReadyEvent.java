/*
 * Cache event that carries a MOID, read back through getMoid, so a listener can tell which object
 * the event concerns.
 */
package com.ericsson.client.appl.soam;

import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheEvent;

import no.dravivio.mgt.MOID;

public class HistoryDMRCacheReadyEvent extends CacheEvent
{
    private MOID moid;
    
    public HistoryDMRCacheReadyEvent(MOID moid)
    {
        this.moid = moid;
    }
    
    public MOID getMoid()
    {
        return this.moid;
    }
}
