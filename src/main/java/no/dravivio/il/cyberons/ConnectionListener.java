package no.dravivio.il.cyberons;

import no.dravivio.il.snmp.ConnectionMgtEvent;

/**
 *
 * An interface for an object that wishes to listen to Connection events
 *
 **/

public interface ConnectionListener {

    /**
     * Notify this ConnectionListener that the state of the underlying
     * connection has changed.
     *
     * @param event The ConnectionMgtEvent with details about the state
     *              change event.
     */
    void connectionStateChanged(ConnectionMgtEvent event);

    /**
     * Notify this ConnectionListener that the connection has been
     * lost.
     *
     * @param info Optional info message about the event.
     */
    void connectionLost(String info);

    /**
     * Notify this ConnectionListener that the connection is now
     * reestablished.
     *
     * @param info Optional info message about the event.
     */
    void connectionOk(String info);
}
