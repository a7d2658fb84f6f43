package no.dravivio.mgt.server.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import no.dravivio.common.as.SessionId;

/**
 * The server side session of a logged in client.
 */
public interface RemoteSession extends Remote {

    /**
     * Looks up a service of the server for use by the client.
     * 
     * @param name name of the service
     * @return remote access to the service, null if there is none
     */
    public Remote lookup(String name) throws RemoteException;

    public SessionId getSessionId() throws RemoteException;

    /**
     * Ends the session at the request of the client.
     */
    public void endSession() throws RemoteException;

    /**
     * Acquires a license for a feature to this session.
     */
    public boolean acquireLicense(String feature) throws RemoteException;

    public void releaseLicense(String feature) throws RemoteException;
}
