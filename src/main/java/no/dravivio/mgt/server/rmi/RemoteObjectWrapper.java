package no.dravivio.mgt.server.rmi;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Arrays;

import no.dravivio.common.as.CallbackCleanup;
import no.dravivio.common.as.CleanableCallback;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.msg.CommunicationException;

/**
 * Travels to the other side in place of an exported object and makes there
 * a proxy for the object's interfaces that calls it through its
 * {@link RemoteServer}. Arguments and results pass through the receiving
 * side's {@link ObjectConverter}; a failing connection is reported to the
 * converter's {@link no.dravivio.mgt.server.CommStatusListener}.
 * <p>
 * The proxy of an auto cleanable type also implements
 * {@link CleanableCallback}: doCleanup drops the remote reference.
 */
public class RemoteObjectWrapper implements InvocationHandler, Serializable {

    static final long serialVersionUID = 8036442159651097307L;

    private RemoteServer remote;
    private Class[] interfaces;
    /**
     * These fields are transient, so converter is null after arriving on the other side until
     * setObjectConverter is called. Until then arguments and results pass unconverted.
     */
    private transient ObjectConverter converter;
    private transient CallbackCleanup cleanup;
    private transient boolean localCleanable = false;

    public RemoteObjectWrapper(RemoteServer remote, Class[] interfaces, ObjectConverter converter) {
        this.remote = remote;
        this.interfaces = interfaces;
        this.converter = converter;
    }

    public void setObjectConverter(ObjectConverter converter) {
        this.converter = converter;
    }

    public Object createProxy() {
        Class[] proxyIntf = interfaces;
        // Adds CleanableCallback only when a converter is set, it calls the interfaces auto
        // cleanable, and they do not already include it. {A, B} becomes {A, B, CleanableCallback}.
        if (converter != null && converter.isAutoCleanable(interfaces)
                && !Arrays.asList(interfaces).contains(CleanableCallback.class)) {
            proxyIntf = new Class[interfaces.length + 1];
            System.arraycopy(interfaces, 0, proxyIntf, 0, interfaces.length);
            proxyIntf[interfaces.length] = CleanableCallback.class;
            localCleanable = true;
        }
        // Every interface must be visible from this class loader, or Proxy.newProxyInstance throws
        // IllegalArgumentException.
        return Proxy.newProxyInstance(RemoteObjectWrapper.class.getClassLoader(), proxyIntf, this);
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class declaring = method.getDeclaringClass();
        String name = method.getName();
        // Object methods are answered locally without a remote call. Proxies are equal when their
        // wrappers hold equal remote references.
        if (declaring == Object.class) {
            if ("equals".equals(name)) {
                Object other = args[0];
                return Boolean.valueOf(other != null && Proxy.isProxyClass(other.getClass())
                        && Proxy.getInvocationHandler(other) instanceof RemoteObjectWrapper
                        && remote != null
                        && remote.equals(((RemoteObjectWrapper)Proxy.getInvocationHandler(other)).remote));
            } else if ("hashCode".equals(name)) {
                return Integer.valueOf(remote == null ? 0 : remote.hashCode());
            } else {
                return "Proxy[" + remote + "]";
            }
        }
        // Handled locally only when this wrapper added CleanableCallback itself; otherwise such
        // calls go to the remote object.
        if (localCleanable && declaring == CleanableCallback.class) {
            if ("setCleanup".equals(name)) {
                cleanup = (CallbackCleanup)args[0];
            } else {
                // cleanup is cleared first, so removeCallback runs at most once for each cleanup
                // set.
                CallbackCleanup c = cleanup;
                cleanup = null;
                if (c != null) {
                    c.removeCallback((CleanableCallback)proxy);
                }
                cleanUp();
            }
            return null;
        }

        // Local copies, because cleanUp may null remote on another thread during the call.
        RemoteServer server = remote;
        ObjectConverter conv = converter;
        if (server == null) {
            throw new CommunicationException("Remote object has been cleaned up: " + name);
        }
        Object[] remoteArgs = args;
        if (conv != null) {
            remoteArgs = (Object[])conv.convert(args, SubjectUtil.getSubject());
        }
        try {
            Object result = server.invoke(name, method.getParameterTypes(), remoteArgs);
            if (conv != null) {
                result = conv.convertUnmarshal(result);
            }
            return result;
        } catch (RemoteException e) {
            // The listener hears of every RemoteException, whatever is thrown next.
            if (conv != null && conv.getCommStatusListener() != null) {
                conv.getCommStatusListener().commFailed(e);
            }
            // Rethrown as is only when the method declares that type or a supertype. A proxy that
            // throws an undeclared checked exception gives its caller an
            // UndeclaredThrowableException.
            if (declares(method, e.getClass())) {
                throw e;
            }
            throw new CommunicationException(name + ": " + e.getMessage(), e);
        }
    }

    private static boolean declares(Method method, Class exception) {
        Class[] declared = method.getExceptionTypes();
        for (int i = 0; i < declared.length; i++) {
            if (declared[i].isAssignableFrom(exception)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the remote reference; an object exported on this side is
     * unexported.
     */
    public void cleanUp() {
        // Only a RemoteServerImpl on this side is unexported; a reference to the other side is
        // just dropped.
        RemoteServer server = remote;
        remote = null;
        if (server instanceof RemoteServerImpl) {
            ((RemoteServerImpl)server).cleanUp();
        }
    }

    public String toString() {
        return "RemoteObjectWrapper[" + remote + ", " + Arrays.asList(interfaces) + "]";
    }
}
