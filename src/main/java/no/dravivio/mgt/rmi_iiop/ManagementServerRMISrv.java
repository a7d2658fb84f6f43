/*
 * Server-side servant that exposes a local ManagementServer over RMI-IIOP. init builds an
 * InitialContext and obtains the local implementation through ServiceLocator, and startup binds
 * this object into the naming context under the configured name. Most remote methods delegate to
 * the local server. They catch every Throwable, log it, and rethrow it wrapped as the cause of a
 * RemoteException; ManagementServerConnector then reads that cause back from detail. init, startup
 * and shutdown are synchronized with one another, so they do not interleave on one instance.
 */
package no.dravivio.mgt.rmi_iiop;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.query.QueryPath;

import org.apache.log4j.Category;

/**
 * ManagementServerRMISrv extends PortableRemoteObject and implements ManagementServerRMI. This class
 * defines all the methods that we can call on the remote interface.
 * We delegate to a class that actually implements ManagementServer.
 */
public class ManagementServerRMISrv extends PortableRemoteObject implements ManagementServerRMI, BaseService {
    private static Category cat = Category.getInstance("mgt.ManagementServerRMISrv");
    private Properties properties = null;
    private boolean isReady = false;
    private InitialContext context;
    /**
     * Local implementation obtained in init; the delegating methods use it and need init to have
     * run first.
     */
    private ManagementServer server;


    /**
     * PortableRemoteObject's constructor exports the object for remote calls, which is why this
     * constructor declares RemoteException.
     */
    public ManagementServerRMISrv() throws RemoteException {
    }

    /**
     * Catching Throwable also wraps Errors. RemoteException(String, Throwable) stores the cause in
     * detail, so an InstanceNotFoundException thrown locally reaches the client as detail under
     * the message "getMBeanInfo".
     */
    @Override
    public MBeanInfo getMBeanInfo(MOID moid) throws RemoteException {
        try {
            return server.getMBeanInfo(moid);
        } catch (Throwable ex) {
            cat.error("getMBeanInfo", ex);
            throw new RemoteException("getMBeanInfo", ex);
        }
    }

    @Override
    public MBeanInfo registerMBean(String className) throws RemoteException {
        try {
            return server.registerMBean(className);
        } catch (Throwable ex) {
            cat.error("registerMBean", ex);
            throw new RemoteException("registerMBean", ex);
        }
    }

    @Override
    public void unRegisterMBean(String className) throws RemoteException {
        try {
            server.unRegisterMBean(className);
        } catch (Throwable ex) {
            cat.error("unRegisterMBean", ex);
            throw new RemoteException("unRegisterMBean", ex);
        }
    }

    @Override
    public Object invoke(MOID moid, String method, Object[] args, String[] sigs) throws RemoteException {
        try {
            return server.invoke(moid, method, args, sigs);
        } catch (Throwable ex) {
            cat.error("invoke", ex);
            throw new RemoteException("invoke", ex);
        }
    }

    @Override
    public Object getAttribute(MOID moid, String attribute) throws RemoteException {
        try {
            return server.getAttribute(moid, attribute);
        } catch (Throwable ex) {
            cat.error("getAttribute", ex);
            throw new RemoteException("getAttribute", ex);
        }
    }

    @Override
    public void setAttribute(MOID moid, Attribute attribute) throws RemoteException {
        try {
            server.setAttribute(moid, attribute);
        } catch (Throwable ex) {
            cat.error("setAttribute", ex);
            throw new RemoteException("setAttribute", ex);
        }
    }

    @Override
    public AttributeList getAttributes(MOID moid, String[] attributes) throws RemoteException {
        try {
            return server.getAttributes(moid, attributes);
        } catch (Throwable ex) {
            cat.error("getAttributes", ex);
            throw new RemoteException("getAttributes", ex);
        }
    }

    @Override
    public void setAttributes(MOID moid, AttributeList attributes) throws RemoteException {
        try {
            server.setAttributes(moid, attributes);
        } catch (Throwable ex) {
            cat.error("setAttributes", ex);
            throw new RemoteException("setAttributes", ex);
        }
    }

    @Override
    public MOIDList queryMBeans(QueryPath qp) throws RemoteException {
        cat.error("queryMBeans(QueryPath qp) is not implemented");
        return null;
    }

    @Override
    public MOIDList queryMBeans(MOID moid) throws RemoteException {
        try {
            return server.queryMBeans(moid);
        } catch (Throwable ex) {
            cat.error("queryMBeans", ex);
            throw new RemoteException("queryMBeans", ex);
        }
    }

    /**
     * The query expression is not used; the result is the same as queryMBeans(moid), including its
     * error wrapping.
     */
    @Override
    public MOIDList queryMBeans(MOID moid, QueryExp exp) throws RemoteException {
        return queryMBeans(moid);
    }

    @Override
    public MOID create(MOID moid, Object[] params, String[] signature) throws RemoteException {
        try {
            return server.create(moid, params, signature);
        } catch (Throwable ex) {
            cat.error("create", ex);
            throw new RemoteException("create", ex);
        }
    }

    @Override
    public void delete(MOID moid) throws RemoteException {
        try {
            server.delete(moid);
        } catch (Throwable ex) {
            cat.error("delete", ex);
            throw new RemoteException("delete", ex);
        }
    }

    /**
     * If the context cannot be created, the failure is logged and init goes on. The
     * ManagementServer lookup is outside the try, so it still runs and any exception it throws
     * propagates to the caller.
     */
    public synchronized void init(Properties properties) {
        cat.debug("init");
        // Local parameters that we will need
        if (properties == null) {
            this.properties = new Properties();
        } else {
            this.properties = properties;
        }
        // Create the InitialContext
        ServiceLocator locator = ServiceLocator.getInstance();
        try {
            context = locator.getInitialContext(this.properties);
        } catch (Exception ex) {
            cat.fatal("Could not create InitialContext", ex);
        }

        server = (ManagementServer) locator.lookup("ManagementServer", true);
    }

    /**
     * The name comes from property ManagementServerRMI.name, defaulting to ManagementServerRMI,
     * and rebind replaces any existing binding under that name. isReady becomes true only if the
     * bind succeeds; a null context, from a failed init, is logged as fatal.
     */
    public synchronized void startup() {
        cat.debug("startup");
        if (context != null) {
            try {
                context.rebind(properties.getProperty("ManagementServerRMI.name", "ManagementServerRMI"), this);
                isReady = true;
            } catch (Exception ex) {
                cat.fatal("Could not bind servant", ex);
            }
        } else {
            cat.fatal("startup:InitialContext is null");
        }
    }

    /**
     * The flag is cleared before unexporting. After unexportObject, the runtime no longer accepts
     * remote calls on this object, and an unexport failure is logged without being rethrown.
     */
    @Override
    public synchronized void shutdown() {
        isReady = false;
        cat.info("shut down");
        try {
            PortableRemoteObject.unexportObject(this);
        } catch (Exception ex) {
            cat.error("shutdown:got exception", ex);
        }
    }

    public boolean isReady() {
        return isReady;
    }
}
