/*
 * Runs the server side of the remote login handshake over RMI. startup exports a factory object
 * and binds it in a registry. Through that factory, authenticate builds a new subject, authorizes
 * it and parks the result under a fresh marker principal. createSession then takes that entry out
 * once and wraps it in a RemoteSessionImpl stored under its SessionId. A client must authenticate
 * before it asks for a session, and each authentication is good for at most one session. Both maps
 * are guarded by the service's monitor, while ending, pinging and cleaning up sessions happen
 * outside it.
 */
package no.dravivio.mgt.server;

import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.security.auth.Subject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ClientSessionPrincipal;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.SessionId;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.mgt.security.AuthorizationUtil;
import no.dravivio.mgt.security.Password;
import no.dravivio.mgt.server.rmi.RMIPortConfig;
import no.dravivio.mgt.server.rmi.RemoteSession;
import no.dravivio.mgt.server.rmi.RemoteSessionFactory;
import no.dravivio.mgt.server.rmi.RemoteSessionImpl;

/**
 * Server service managing the sessions of remote clients. At startup it
 * binds a {@link RemoteSessionFactory} under {@link #sessionFactoryName} in
 * the RMI registry (created on the RMIRegistry.port when none runs there).
 * <p>
 * A client first authenticates: the server checks the password and marks
 * the returned subject with a {@link ClientSessionPrincipal}. The client
 * then asks for a session for that subject, which runs as the subject the
 * server authenticated.
 */
public class ClientMgtService extends DefaultBaseService implements IClientMgtService {

    private static Logger log = Logger.getLogger();

    /** Name of the session factory in the RMI registry. */
    public static final String sessionFactoryName = "RemoteSessionFactory";

    /**
     * Open sessions keyed by their id. createSession adds them and remove takes them out; shutdown
     * only copies them.
     */
    private Map<SessionId, RemoteSessionImpl> sessions = new HashMap<SessionId, RemoteSessionImpl>();
    /**
     * Authorized subjects that have no session yet, keyed by their marker principal. createSession
     * removes the entry it uses, so one authentication gives at most one session.
     */
    private Map<ClientSessionPrincipal, Subject> authenticated = new HashMap<ClientSessionPrincipal, Subject>();
    private SessionFactory factory;
    private Registry registry;

    public void startup() {
        int port = RMIPortConfig.getInstance().getRMIRegistryPort();
        try {
            factory = new SessionFactory();
            try {
                // getRegistry only builds a stub and does not contact the port, so a failure to
                // reach a registry shows up in rebind below and lands in the outer catch.
                registry = LocateRegistry.createRegistry(port);
            } catch (RemoteException e) {
                // a registry runs on the port already
                registry = LocateRegistry.getRegistry(port);
            }
            // rebind replaces whatever is bound under the name already. super.startup is reached
            // only when binding succeeds.
            registry.rebind(sessionFactoryName, factory);
            super.startup();
            log.info("Session factory bound in the RMI registry on port " + port);
        } catch (RemoteException e) {
            log.error("Failed binding the session factory in the RMI registry on port " + port, e);
        }
    }

    public void shutdown() {
        super.shutdown();
        List<RemoteSessionImpl> open;
        synchronized (this) {
            // The sessions are copied under the lock and ended outside it, so changes to the map
            // made while sessions end cannot disturb this iteration.
            open = new ArrayList<RemoteSessionImpl>(sessions.values());
            authenticated.clear();
        }
        for (Iterator<RemoteSessionImpl> iter = open.iterator(); iter.hasNext();) {
            iter.next().endSession(true, "Server shutdown");
        }
        try {
            if (registry != null) {
                registry.unbind(sessionFactoryName);
            }
        } catch (NotBoundException e) {
            // not bound any more
        } catch (RemoteException e) {
            log.warn("Failed unbinding the session factory", e);
        }
        if (factory != null) {
            try {
                // Passing true unexports the factory even while calls to it are still running.
                UnicastRemoteObject.unexportObject(factory, true);
            } catch (NoSuchObjectException e) {
                // not exported any more
            }
            factory = null;
        }
        registry = null;
    }

    public void setPinger(CallbackObject client, SessionId sessionId) {
        RemoteSessionImpl session;
        // The session is looked up under the lock, but the pinger is added outside it. An unknown
        // id throws IllegalArgumentException.
        synchronized (this) {
            session = sessions.get(sessionId);
        }
        if (session == null) {
            throw new IllegalArgumentException("No session " + sessionId);
        }
        session.addPinger(client);
    }

    /**
     * Forgets an ended session and cleans it up.
     */
    public void remove(SessionId sessionId) {
        RemoteSessionImpl session;
        synchronized (this) {
            session = sessions.remove(sessionId);
        }
        // A second remove for the same id finds nothing, so cleanup runs at most once per session.
        if (session != null) {
            session.cleanup();
        }
    }

    private Subject authenticate(Subject toAuth, Password password) throws RemoteException {
        // Only the UserPrincipal instances of the client's subject are copied. Any marker
        // principal the client put there is left out, so only the markers made below count.
        Subject subject = new Subject();
        subject.getPrincipals().addAll(toAuth.getPrincipals(UserPrincipal.class));
        subject.getPrivateCredentials().add(password);
        Subject authorized;
        try {
            // Any exception from authorization is turned into a RemoteException for the client.
            authorized = AuthorizationUtil.getAuthorizationUtil().authorize(subject,
                    ServiceLocator.getInstance());
        } catch (Exception e) {
            throw new RemoteException("Authentication failed", e);
        }
        UserPrincipal user = (UserPrincipal)SubjectUtil.getPrincipal(authorized, UserPrincipal.class);
        // For a user named alice the id is "alice@" followed by a random UUID. Without a
        // UserPrincipal it is the UUID alone.
        String id = (user == null ? "" : user.getName() + "@") + UUID.randomUUID();
        ClientSessionPrincipal marker = new ClientSessionPrincipal(id);
        authorized.getPrincipals().add(marker);
        // The same id is stored as a SessionId credential, and createSession reads it back from
        // the stored subject.
        authorized.getPublicCredentials().add(new SessionId(id));
        synchronized (this) {
            authenticated.put(marker, authorized);
        }
        return authorized;
    }

    private RemoteSession createSession(Subject authorized) throws RemoteException {
        Subject subject = null;
        // The lookup uses the markers in the subject the client sends back, which must match a key
        // that authenticate stored.
        Set<ClientSessionPrincipal> markers = authorized.getPrincipals(ClientSessionPrincipal.class);
        synchronized (this) {
            // The loop stops at the first marker that finds a subject. Removing that entry makes
            // it single use.
            for (Iterator<ClientSessionPrincipal> iter = markers.iterator(); subject == null && iter.hasNext();) {
                subject = authenticated.remove(iter.next());
            }
        }
        if (subject == null) {
            throw new RemoteException("Subject not authenticated by this server");
        }
        // The session id and the subject the session runs as come from the stored subject, not
        // from the one the client sent.
        SessionId sessionId = (SessionId)SubjectUtil.getPubCred(subject, SessionId.class);
        RemoteSessionImpl session = new RemoteSessionImpl(ServiceLocator.getInstance(), subject, this, sessionId);
        synchronized (this) {
            sessions.put(sessionId, session);
        }
        log.info("Session " + sessionId.getId() + " created for " + principalNames(subject));
        return session;
    }

    /**
     * Joins the principal names with commas, for example "alice,alice@…". The result is empty when
     * there are no principals.
     */
    private static String principalNames(Subject subject) {
        StringBuffer sb = new StringBuffer();
        for (Iterator<Principal> iter = subject.getPrincipals().iterator(); iter.hasNext();) {
            sb.append(iter.next().getName());
            if (iter.hasNext()) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    /**
     * The factory bound in the registry.
     */
    private class SessionFactory extends UnicastRemoteObject implements RemoteSessionFactory {

        private static final long serialVersionUID = 2201934876003617461L;

        /**
         * The factory is exported on the configured server port, which is separate from the
         * registry port.
         */
        SessionFactory() throws RemoteException {
            super(RMIPortConfig.getInstance().getServerPort());
        }

        /**
         * Both methods delegate to the outer service, so all session state stays there.
         */
        public Subject authenticate(Subject toAuth, Password password) throws RemoteException {
            return ClientMgtService.this.authenticate(toAuth, password);
        }

        public RemoteSession createSession(Subject authorized) throws RemoteException {
            return ClientMgtService.this.createSession(authorized);
        }
    }
}
