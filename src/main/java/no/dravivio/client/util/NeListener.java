package no.dravivio.client.util;

import no.dravivio.mgt.MOID;

/**
 * Listener told by MgtUtil when a network element is added or removed.
 */
public interface NeListener {

    /**
     * @param ne the network element that has been added
     */
    void addNe(MOID ne);

    /**
     * @param ne the network element that has been removed
     */
    void removeNe(MOID ne);
}
