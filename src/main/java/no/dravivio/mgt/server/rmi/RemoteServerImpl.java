package no.dravivio.mgt.server.rmi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.SubjectUtil;

/**
 * Exports an object for remote calls to the methods of the given
 * interfaces. Calls run as the given subject; arguments and results pass
 * through the {@link ObjectConverter}, so objects of its registered types
 * travel as remote references.
 * <p>
 * An object of an auto cleanable type (see
 * {@link ObjectConverter#isAutoCleanable(Class[])}) is unexported once no
 * client refers to it any more.
 */
public class RemoteServerImpl extends UnicastRemoteObject implements RemoteServer, Unreferenced {

    static final long serialVersionUID = -5215876006227316873L;
    private static Logger log = Logger.getLogger();

    private transient Object target;
    private transient Class[] interfaces;
    private transient ObjectConverter converter;
    private transient Subject subject;

    public RemoteServerImpl(Object target, Class[] interfaces, ObjectConverter converter, Subject subject)
            throws RemoteException {
        // Exported with the session's socket factories. They are null when one way callbacks do
        // not apply, which means RMI's default sockets. converter must not be null, as its session
        // id picks the factories.
        super(RMIPortConfig.getInstance().getServerPort(),
              RMIPortConfig.getInstance().getClientSocketFactory(converter.getSessionId()),
              RMIPortConfig.getInstance().getServerSocketFactory(converter.getSessionId()));
        this.target = target;
        this.interfaces = interfaces;
        this.converter = converter;
        this.subject = subject;
    }

    /**
     * Returns the given interfaces and classes with all the interfaces they
     * extend or implement, each once and in the order found.
     */
    public static Class[] getAllInterfaces(Class[] classes) {
        // A LinkedHashSet keeps the order first found and drops repeats: {B}, where B extends A,
        // gives [B, A].
        Set<Class> result = new LinkedHashSet<Class>();
        for (int i = 0; i < classes.length; i++) {
            addInterfaces(classes[i], result);
        }
        return result.toArray(new Class[result.size()]);
    }

    private static void addInterfaces(Class cl, Set<Class> to) {
        if (cl.isInterface()) {
            // Only newly added interfaces are walked further, so a shared super interface is
            // visited once.
            if (to.add(cl)) {
                Class[] supers = cl.getInterfaces();
                for (int i = 0; i < supers.length; i++) {
                    addInterfaces(supers[i], to);
                }
            }
        } else {
            // A class itself is never added; only the interfaces of it and of each superclass are.
            for (Class c = cl; c != null; c = c.getSuperclass()) {
                Class[] intf = c.getInterfaces();
                for (int i = 0; i < intf.length; i++) {
                    addInterfaces(intf[i], to);
                }
            }
        }
    }

    public Object invoke(String methodName, Class[] parameterTypes, Object[] args) throws Exception {
        // Local copies, because cleanUp may null the fields during a call. A cleaned up object
        // fails with NoSuchObjectException.
        final Object obj = target;
        final ObjectConverter conv = converter;
        if (obj == null || conv == null) {
            throw new NoSuchObjectException("Remote object has been cleaned up");
        }
        // Resolved only on the exported interfaces and BaseService, so other public methods of the
        // target cannot be called.
        final Method method = findMethod(obj, methodName, parameterTypes);
        final Object[] localArgs = (Object[])conv.convertUnmarshal(args);
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            public Object run() throws Exception {
                try {
                    return method.invoke(obj, localArgs);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    // Unwrapped so the caller gets the method's own exception, not
                    // InvocationTargetException.
                    if (cause instanceof Exception) {
                        throw (Exception)cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error)cause;
                    }
                    throw e;
                }
            }
        };
        Object result;
        try {
            result = SubjectUtil.doActionAs(action, subject);
        } catch (Exception e) {
            throw e;
        } catch (Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteException(methodName + " failed", t);
        }
        return conv.convert(result, subject);
    }

    /**
     * Looks the method up among the interfaces with their super interfaces,
     * and BaseService, which connectors add to every service.
     */
    private Method findMethod(Object obj, String name, Class[] types) throws NoSuchMethodException {
        List<Class> candidates = new ArrayList<Class>();
        Class[] all = getAllInterfaces(interfaces);
        for (int i = 0; i < all.length; i++) {
            candidates.add(all[i]);
        }
        if (obj instanceof BaseService) {
            candidates.add(BaseService.class);
        }
        // The first candidate with a matching method wins; BaseService is tried last.
        for (Class cl : candidates) {
            try {
                return cl.getMethod(name, types);
            } catch (NoSuchMethodException e) {
                // try the next interface
            }
        }
        throw new NoSuchMethodException(name + " is not a method of the exported interfaces of " + obj.getClass().getName());
    }

    public Class[] getInterfaces() {
        return interfaces;
    }

    /**
     * RMI calls this once no client holds a live reference. Only auto cleanable objects are
     * unexported then.
     */
    public void unreferenced() {
        ObjectConverter conv = converter;
        if (conv != null && conv.isAutoCleanable(interfaces)) {
            cleanUp();
        }
    }

    /**
     * Unexports the object and drops it; later calls fail.
     */
    public void cleanUp() {
        try {
            // force true unexports even while calls are running. NoSuchObjectException means it is
            // already unexported, so calling cleanUp twice is harmless.
            UnicastRemoteObject.unexportObject(this, true);
        } catch (NoSuchObjectException e) {
            // already unexported
        }
        target = null;
        converter = null;
        subject = null;
    }

    public String toString() {
        Object obj = target;
        return "RemoteServerImpl[" + (obj == null ? "cleaned up" : obj.getClass().getName()) + "]";
    }
}
