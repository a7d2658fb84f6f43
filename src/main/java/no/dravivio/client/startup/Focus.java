package no.dravivio.client.startup;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote control of a running client: lets another process check that the
 * client is alive, bring its desktop to the front or shut it down.
 */
public interface Focus extends Remote {

    /**
     * @return true when the client answers
     */
    boolean ping() throws RemoteException;

    /**
     * Brings the desktop of the client to the front.
     */
    void setFocus() throws RemoteException;

    /**
     * Closes the desktop of the client.
     */
    void shutdown() throws RemoteException;
}
