/*
 * Represents one authenticated client's server-side session and is exported over RMI with socket
 * factories chosen by the session id. Callers look up services by name, and the session hands back
 * remote wrappers that run each call as the session's subject. Notification services are replaced
 * by a per-session copy fed through an access filter. Licenses the client acquires are recorded as
 * well. The pinger thread and the communication-failure callback both end the session through
 * endSession. cleanup then reverses everything lookup and acquireLicense built up and unexports
 * the object.
 */
package no.dravivio.mgt.server.rmi;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.security.AccessControlContext;
import java.security.PermissionCollection;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.Session;
import no.dravivio.common.as.SessionId;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.lm.LicenseHandle;
import no.dravivio.common.lm.LicenseUtil;
import no.dravivio.common.lm.LicensingException;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.common.thread.AxxThread;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.mgt.audit.AuditLog;
import no.dravivio.mgt.audit.AuditLogRecord;
import no.dravivio.mgt.impl.NotificationHandlerImpl;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.SysMgtNotification;
import no.dravivio.mgt.security.NotificationAccessFilter;
import no.dravivio.mgt.server.ClientMgtService;
import no.dravivio.mgt.server.ClientNotifSender;
import no.dravivio.mgt.server.CommStatusListener;
import no.dravivio.mgt.server.NotificationDropEvent;

public class RemoteSessionImpl extends UnicastRemoteObject implements RemoteSession, Session, CommStatusListener,
                NotificationListener, Runnable {

    static final long serialVersionUID = 4323096709156763881L;
    private static Logger log = Logger.getLogger();

    private Subject subject;
    private ObjectConverter objConv;
    private ServiceLocator sLocator;
    private CallbackObject client = null;
    private String clientName = null;
    /**
     * Remote wrappers keyed by the service object each wrapper serves; for notification services
     * that object is the per-session handler, not the looked-up one.
     */
    private Map<BaseService, Remote> rmiServices = new HashMap<>();
    private Map<String, LicenseHandle> licenses = new HashMap<>();
    /**
     * Per-session notification handlers, at most one for each lookup name; every value is a
     * NotificationHandlerImpl, which the getNotifQueue and getNotifSubscriptions casts rely on.
     */
    private Map<String, NotificationHandler> notificationHandlers = new HashMap<>();
    /**
     * Filter listener this session registered on each system handler, kept so cleanup can
     * unregister exactly that listener.
     */
    private Map<NotificationHandler, NotificationListener> systemHandlerSubscriptions = new HashMap<>();
    private AccessControlContext accessContext;
    private SessionId sessionId;
    private ClientMgtService clientMgt;
    private Date loginDate;
    /**
     * Set true at construction and false by endSession; the ping loop in run stops once it is
     * false.
     */
    private boolean isActive = false;
    private PermissionCollection extraPerms;

    public RemoteSessionImpl() throws RemoteException {
    }

    public RemoteSessionImpl(int port) throws RemoteException {
        super(port);
    }

    public RemoteSessionImpl(ServiceLocator sLocator, Subject subject, ClientMgtService clientMgt)
                    throws RemoteException {
        this(sLocator, subject, clientMgt, (SessionId) null);
    }

    public RemoteSessionImpl(ServiceLocator sLocator, Subject subject, ClientMgtService clientMgt, SessionId sessionId)
                    throws RemoteException {
        // A null session id passes null to both factory lookups, so the port config decides the
        // sockets for sessions without an id.
        super(RMIPortConfig.getInstance().getServerPort(), RMIPortConfig.getInstance().getClientSocketFactory(
                        sessionId == null ? null : sessionId.getId()), RMIPortConfig.getInstance()
                        .getServerSocketFactory(sessionId == null ? null : sessionId.getId()));

        this.sessionId = sessionId;
        this.subject = subject;
        this.sLocator = sLocator;
        this.objConv = new ObjectConverter(this);
        accessContext = SubjectUtil.createContext(subject);
        // The converter tags the remote objects it creates with the same session id string, or
        // null.
        objConv.setSessionId(sessionId == null ? null : sessionId.getId());
        this.clientMgt = clientMgt;
        loginDate = new Date();
        isActive = true;
    }

    /**
     * Pings the client periodically and ends the session when the client can no longer be reached.
     */
    @Override
    public void run() {
        // Each round sleeps five seconds and then pings, re-reading isActive so a session ended
        // during the sleep is not pinged.
        while (isActive) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            try {
                if (isActive) {
                    // Any Throwable from the callback, including errors, counts as a lost client.
                    client.callback(sessionId);
                }
            } catch (Throwable e) {
                endSession(false, "Failed to ping client");
                // Cleared again here because endSession only clears the flag inside its system
                // action; if that action never runs, the loop would keep pinging.
                isActive = false;
                log.warn("Removed session since the pinging of the client failed:" + sessionId);
            }
        }
    }

    @Override
    public Remote lookup(final String name) throws RemoteException {
        PrivilegedExceptionAction<Remote> action = new PrivilegedExceptionAction<Remote>() {

            @Override
            public Remote run() throws Exception {
                Remote result = null;
                // A null service means the name is unknown, and the method returns null rather
                // than throwing.
                BaseService service = sLocator.lookup(name, true);
                if (service != null) {
                    try {
                        result = rmiServices.get(service);
                        if (result == null) {
                            // getInterfaces lists only interfaces declared directly on the
                            // concrete class, so a handler that inherits NotificationHandler from
                            // a superclass is not swapped.
                            Class[] intf = service.getClass().getInterfaces();
                            if (Arrays.asList(intf).contains(NotificationHandler.class)) {
                                service = (BaseService) createClientHandler(name, (NotificationHandler) service);
                            }
                            // The wrapper is built with the original service's interface list even
                            // when the per-session handler replaced the service.
                            result = new RemoteServerImpl(service, intf, objConv, subject);
                            rmiServices.put(service, result);
                        }
                    } catch (Exception e) {
                        String msg = "Error on lookup from remote location";
                        log.error(msg, e);
                        // Failures while building the wrapper are logged and rethrown as
                        // RemoteException so the client gets a remote-compatible error.
                        throw new RemoteException(msg, e);
                    }
                }
                return result;
            }
        };
        return (Remote) invoke(action);
    }

    /**
     * Runs an action as the session subject with a freshly built access context. Any Throwable
     * reaches the caller as a RemoteException, and one that already is a RemoteException is passed
     * through unwrapped.
     */
    private Object invoke(PrivilegedExceptionAction action) throws RemoteException {
        AccessControlContext context = SubjectUtil.createContext(subject);

        try {
            return SubjectUtil.doActionAs(action, subject, context);
        } catch (Throwable t) {
            RemoteException ex;
            if (t instanceof RemoteException) {
                ex = (RemoteException) t;
            } else {
                ex = new RemoteException(t.getMessage(), t);
            }
            throw ex;
        }
    }

    /**
     * Returns the cached per-session handler for a name, or builds one. Each handler gets its own
     * sender thread named after the session id found in the subject's public credentials. The
     * sender is linked back to the handler and reports drops to this session. The system handler
     * feeds it only through a NotificationAccessFilter bound to the subject.
     */
    private NotificationHandler createClientHandler(String name, NotificationHandler handler) {
        NotificationHandler result = notificationHandlers.get(name);
        if (result == null) {
            SessionId sessId = (SessionId) SubjectUtil.getPubCred(subject, SessionId.class);
            ClientNotifSender sender = new ClientNotifSender(null, "NotificationHandler_"
                            + sessId.getId());
            NotificationHandlerImpl impl = new NotificationHandlerImpl(sender);
            impl.startup();
            // The source can only be set after the handler exists, because the handler is
            // constructed around the sender.
            sender.setSource(impl);
            sender.addDropListener(this);
            NotificationListener filterListener = new NotificationAccessFilter(impl, subject, accessContext);
            // No filter or handback is given, so every notification reaches the access filter,
            // which decides what passes.
            handler.addNotificationListener(filterListener, null, null);
            systemHandlerSubscriptions.put(handler, filterListener);
            notificationHandlers.put(name, impl);
            result = impl;
        }
        return result;
    }

    @Override
    public void notificationDropped(NotificationDropEvent event) {
        NotificationHandler source = (NotificationHandler) event.getSource();
        SysMgtNotification mgtnotif = new SysMgtNotification(3, getId());
        mgtnotif.setNumber(event.getNumberDropped());
        log.warn(mgtnotif.toString());
        source.handleNotification(mgtnotif, null);
    }

    @Override
    public synchronized void commFailed(Exception ex) {
        endSession(false, "Communication Failure");
    }

    @Override
    public synchronized void endSession() {
        endSession(false, "Client Initiated");
    }

    /**
     * The isActive check plus synchronization means only the first call does any work; later calls
     * return silently. The work runs as a system action. It writes a Logout audit record when
     * logMessage is non-null and, if asked, sends a code-2 notice through the
     * "ClientNotificationHandler" handler. It then removes the session from the client manager.
     * Failures are logged, not thrown.
     */
    public synchronized void endSession(final boolean informClient, final String logMessage) {
        if (isActive) {
            PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
                @Override
                public Object run() throws Exception {
                    isActive = false;
                    if (logMessage != null) {
                        Subject subj = SubjectUtil.getSubject();
                        String username = null;
                        UserPrincipal user = (UserPrincipal) SubjectUtil.getPrincipal(subj, UserPrincipal.class);
                        if (user != null) {
                            username = user.getName();
                        }
                        AuditLogRecord record = new AuditLogRecord();
                        record.setFunction("Logout");
                        record.setUser(username);
                        record.setMessage(logMessage);
                        AuditLog.getInstance().log(record);
                    }
                    // Only the handler looked up under this exact name can carry the shutdown
                    // notice; sessions that never looked it up skip the notice.
                    NotificationHandler sessionInstance = notificationHandlers.get("ClientNotificationHandler");
                    if (sessionInstance != null) {
                        Object src = getId();
                        NotificationHandlerImpl impl = (NotificationHandlerImpl) sessionInstance;
                        ClientNotifSender sender = (ClientNotifSender) impl.getSenderThread();
                        if (sender != null && informClient) {
                            SysMgtNotification notif = new SysMgtNotification(2, src);
                            sessionInstance.handleNotification(notif, null);
                        }
                    }
                    clientMgt.remove(sessionId);
                    return null;
                }
            };

            try {
                SubjectUtil.doSystemAction(action);
            } catch (Throwable e) {
                log.error("Failed shutting down session " + getId(), e);
            }
        }
    }

    /**
     * The order matters. Filters are unregistered from the system handlers first, so nothing flows
     * into the per-session handlers while they shut down. The remote wrappers and licenses are
     * released next. After objConv and subject are nulled, methods that use them cannot run, so
     * this call must come last.
     */
    @Override
    public void cleanup() {
        log.debug("Running cleanup");
        Iterator<Map.Entry<NotificationHandler, NotificationListener>> iter = systemHandlerSubscriptions.entrySet()
                        .iterator();
        while (iter.hasNext()) {
            Map.Entry<NotificationHandler, NotificationListener> entry = iter.next();
            NotificationHandler handler = entry.getKey();
            NotificationListener listener = entry.getValue();

            handler.removeNotificationListener(listener);
            iter.remove();
        }

        Iterator<Map.Entry<String, NotificationHandler>> iter1 = notificationHandlers.entrySet().iterator();
        while (iter1.hasNext()) {
            Map.Entry<String, NotificationHandler> entry = iter1.next();
            NotificationHandler sessionInstance = entry.getValue();
            ((BaseService) sessionInstance).shutdown();
            iter1.remove();
        }

        Iterator<Remote> iter2 = rmiServices.values().iterator();
        while (iter2.hasNext()) {
            RemoteServerImpl impl = (RemoteServerImpl) iter2.next();
            impl.cleanUp();
            iter2.remove();
        }

        Iterator<LicenseHandle> iter3 = licenses.values().iterator();
        while (iter3.hasNext()) {
            LicenseHandle lh = iter3.next();
            lh.release();
            iter3.remove();
        }

        DefaultUserContext ctx = (DefaultUserContext) SubjectUtil.getPubCred(subject, DefaultUserContext.class);
        if (ctx != null) {
            ctx.cleanUp();
            // The user context is removed from the subject as well, so it is not kept alive
            // through the credential set.
            subject.getPublicCredentials().remove(ctx);
        }
        objConv.cleanUp();
        objConv = null;
        subject = null;
        try {
            // Forced unexport drops the object even if remote calls are still in progress; an
            // already unexported object only produces a warning.
            UnicastRemoteObject.unexportObject(this, true);
        } catch (NoSuchObjectException e) {
            Logger.getLogger().warn(e);
        }

        // Callback socket entries for this session are cleared ten seconds later on a separate
        // thread. The sessionId field is never nulled, so getSessionId still works by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                CallbackSocketDirectory csd = (CallbackSocketDirectory) ServiceLocator.getInstance().lookup(
                                "CallbackSocketDirectory", false);
                if (csd != null) {
                    try {
                        String sessId = getSessionId().getId();
                        csd.cleanSession(sessId);
                        csd.cleanDirectory();
                    } catch (Exception e) {
                        log.warn("Failed cleaning CallbackSocketDirectory", e);
                    }
                }
            }
        }, "CleanCallbackSocketDirectory").start();
    }

    @Override
    public SessionId getSessionId() {
        return getId();
    }

    @Override
    public SessionId getId() {
        return sessionId;
    }

    public Subject getSubject() {
        return subject;
    }

    /**
     * Sums the pending queue sizes of every per-session sender; no handlers gives 0.
     */
    public int getNotifQueue() {
        int result = 0;
        Iterator<NotificationHandler> iter = notificationHandlers.values().iterator();
        while (iter.hasNext()) {
            NotificationHandlerImpl handler = (NotificationHandlerImpl) iter.next();
            result += handler.getSenderThread().size();
        }
        return result;
    }

    public int getNotifSubscriptions() {
        int result = 0;
        Iterator<NotificationHandler> iter = notificationHandlers.values().iterator();
        while (iter.hasNext()) {
            NotificationHandlerImpl handler = (NotificationHandlerImpl) iter.next();
            result += handler.getListenerCount();
        }
        return result;
    }

    /**
     * Counts the service wrappers plus the objects the converter has exported for this session.
     */
    public int getRemoteObjects() {
        return rmiServices.size() + objConv.getRemoteObjects().size();
    }

    public Date getLoginTime() {
        return loginDate;
    }

    /**
     * The host is cached only once a lookup succeeds. Outside a remote call, getClientHost throws,
     * "" is returned, and a later call made within a remote call can still fill the cache.
     */
    @Override
    public String getClientName() {
        try {
            if (clientName == null) {
                clientName = getClientHost();
            }
            return clientName;
        } catch (ServerNotActiveException e) {
            return "";
        }
    }

    @Override
    public boolean acquireLicense(final String feature) throws RemoteException {

        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            @Override
            public Object run() throws Exception {
                try {
                    if (licenses.get(feature) == null) {
                        LicenseHandle lh = LicenseUtil.aquireLicense(feature);
                        licenses.put(feature, lh);
                        subject.getPublicCredentials().add(lh);
                    }
                    return Boolean.TRUE;
                } catch (LicensingException e) {
                    log.warn("Unsuccessful license aquire attempt", e);
                    throw new RemoteException("acquireLicense:" + feature, e);
                }
            }
        };
        Boolean result = (Boolean) invoke(action);
        return result;
    }

    @Override
    public void releaseLicense(final String feature) throws RemoteException {
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {

            @Override
            public Object run() throws Exception {
                LicenseHandle lh = licenses.get(feature);
                if (lh != null) {
                    subject.getPublicCredentials().remove(lh);
                    lh.release();
                    licenses.remove(feature);
                }
                return null;
            }
        };
        invoke(action);
    }

    /**
     * Each feature name is prefixed with a space, so features "a" and "b" give " a b" (order
     * follows the HashMap). No licenses gives "".
     */
    public String getLicenses() {
        String retval = "";
        Iterator<String> iter = licenses.keySet().iterator();
        while (iter.hasNext()) {
            String element = iter.next();
            retval = retval + " " + element;
        }
        return retval;
    }

    @Override
    public void handleNotification(Notification notification, Object handback) {
        Iterator<NotificationHandler> iter = notificationHandlers.values().iterator();
        while (iter.hasNext()) {
            NotificationHandler handler = iter.next();
            handler.handleNotification(notification, handback);
        }
    }

    @Override
    public void handleNotifications(List<Notification> notifications, Object handback) {
        Iterator<Notification> iter = notifications.iterator();
        while (iter.hasNext()) {
            Notification notif = iter.next();
            handleNotification(notif, handback);
        }
    }

    /**
     * A null callback only clears the client and starts no thread. Each non-null call starts
     * another ping thread running run on this session.
     */
    public void addPinger(CallbackObject cb) {
        client = cb;
        if (client != null) {
            Thread thread = new AxxThread(this, "RemoteSession:" + sessionId);
            thread.start();
        }
    }

    public PermissionCollection getSessionPermissions() {
        return extraPerms;
    }

    /**
     * The collection is stored and returned as given, with no copy or merge.
     */
    public void setSessionPermissions(PermissionCollection permissionCollection) {
        this.extraPerms = permissionCollection;
    }
}
