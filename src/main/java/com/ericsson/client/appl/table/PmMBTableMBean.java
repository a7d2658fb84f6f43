package com.ericsson.client.appl.table;

import no.dravivio.mgt.AxxMBTableMBean;

/**
 * Remote view of PmMBTable that clients call through an MBean proxy.
 */
public interface PmMBTableMBean extends AxxMBTableMBean {

    /**
     * Invoked to set start and end intervals for pm data retrieval
     *
     * @param start intervals will be taken from this index (96 means last 24h)
     * @param end   intervlas will be taken from this index (0 means last 15m)
     */
    public void setIntervals(int start, int end);

}
