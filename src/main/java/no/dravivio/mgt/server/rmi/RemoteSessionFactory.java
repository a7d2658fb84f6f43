package no.dravivio.mgt.server.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.security.auth.Subject;

import no.dravivio.mgt.security.Password;

/**
 * Bound in the RMI registry of the server; clients log in through it.
 */
public interface RemoteSessionFactory extends Remote {

    /**
     * Authenticates the user of the subject with the password.
     * 
     * @param toAuth subject holding the principals of the user
     * @param password the password, passed on its own as credentials of a
     *            subject are not serialized
     * @return the subject with the principals the server granted
     * @throws RemoteException if authentication failed, with the reason as
     *             cause
     */
    public Subject authenticate(Subject toAuth, Password password) throws RemoteException;

    /**
     * Creates a session for a subject returned by authenticate.
     */
    public RemoteSession createSession(Subject authorized) throws RemoteException;
}
