package no.dravivio.mgt.server.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote client that can be pinged to check that RMI works.
 */
public interface RMIClient extends Remote {

    /**
     * Reaching the client is the check; a RemoteException shows RMI to it does not work.
     */
    public boolean ping() throws RemoteException;
}
