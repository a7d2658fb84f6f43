/*
 * Client-side adapter that makes a remote ManagementServerRMI object usable as a local
 * ManagementServer. init stores the properties and builds an InitialContext through
 * ServiceLocator. startup then looks up and narrows the remote stub, so both must run, in that
 * order, before any delegating method is called. Each delegating method forwards its arguments to
 * the stub. When a RemoteException comes back, the method takes the server-side cause from its
 * detail field and rethrows it if it is one of the checked types that method declares; any other
 * failure becomes a RuntimeException carrying the remote message. Lifecycle state is held in the
 * context, server and isReady fields.
 */
package no.dravivio.mgt.rmi_iiop;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Set;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.IntrospectionException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanNotificationInfo;
import no.dravivio.mgt.MBeanRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementOperations;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.NotCompliantMBeanException;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;
import no.dravivio.mgt.TransactionException;
import no.dravivio.mgt.db.DBErrorException;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.query.QueryPath;

/**
 * This class will communicate with the remote ManagementServerRMI via RMI-IIOP. It acts as a facade
 * and unwraps the remote exceptions into the ManagementServer exceptions.
 */
public class ManagementServerConnector implements BaseService, ManagementServer {
    /**
     * Static logger shared by all instances; it records connection results and the query overloads
     * that only log.
     */
    private static Logger log = Logger.getLogger("mgt.ManagementServerConnector");
    /**
     * Set by init, which puts an empty Properties in place of null so that startup can call
     * getProperty without a null check.
     */
    private Properties properties = null;
    /**
     * Created in init; it stays null if ServiceLocator failed, and startup then does nothing.
     */
    private InitialContext context;
    /**
     * Remote stub, assigned only by a successful startup; every delegating method dereferences it.
     */
    private ManagementServerRMI server = null;
    /**
     * Becomes true only after startup has narrowed the stub, and shutdown sets it back to false.
     */
    private boolean isReady = false;

    @Override
    public MBeanNotificationInfo[] getNotificationInfo() {
        throw new UnsupportedOperationException("Method getNotificationInfo not yet implemented.");
    }

    @Override
    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Method addNotificationListener not yet implemented.");
    }

    @Override
    public void removeNotificationListener(NotificationListener listener) {
        throw new UnsupportedOperationException("Method removeNotificationListener not yet implemented.");
    }

    @Override
    public FeatureList getFeatures(MOID moid, boolean onlyEnabled) {
        throw new UnsupportedOperationException("Method getFeatures not yet implemented.");
    }

    @Override
    public void setFeatureEnabled(MOID moid, String featureKey, boolean enableStatus) {
        throw new UnsupportedOperationException("Method setFeatureEnabled not yet implemented.");
    }

    @Override
    public boolean isEnabled(MOID moid, String featureKey) {
        throw new UnsupportedOperationException("Method isEnabled not yet implemented.");
    }

    @Override
    public Feature getFeature(MOID moid, String featureKey) {
        throw new UnsupportedOperationException("Method isEnabled not yet implemented.");
    }

    @Override
    public String getEquipmentType(RID rid) {
        throw new UnsupportedOperationException("Method not yet implemented.");
    }


    /**
     * ManagementServerRMISrv wraps each server-side Throwable as the cause of a RemoteException,
     * which arrives here in detail. For example, an InstanceNotFoundException thrown remotely is
     * rethrown unchanged, while a NullPointerException falls through to a RuntimeException whose
     * message, per RemoteException.getMessage, includes the nested cause's text.
     */
    @Override
    public MBeanInfo getMBeanInfo(MOID moid) throws InstanceNotFoundException, IntrospectionException {
        try {
            return server.getMBeanInfo(moid);
        } catch (RemoteException ex) {
            // With no carried cause there is nothing to unwrap, so only the message survives.
            if (ex.detail == null) {
                throw new RuntimeException(ex.getMessage());
            }
            if (ex.detail instanceof InstanceNotFoundException) {
                throw (InstanceNotFoundException) ex.detail;
            }
            if (ex.detail instanceof IntrospectionException) {
                throw (IntrospectionException) ex.detail;
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Same unwrapping, with three checked types; the first instanceof that matches decides which
     * one the caller sees.
     */
    @Override
    public MBeanInfo registerMBean(String className) throws NotCompliantMBeanException, ReflectionException, IntrospectionException {
        try {
            return server.registerMBean(className);
        } catch (RemoteException ex) {
            if (ex.detail == null) {
                throw new RuntimeException(ex.getMessage());
            }
            if (ex.detail instanceof NotCompliantMBeanException) {
                throw (NotCompliantMBeanException) ex.detail;
            }
            if (ex.detail instanceof ReflectionException) {
                throw (ReflectionException) ex.detail;
            }
            if (ex.detail instanceof IntrospectionException) {
                throw (IntrospectionException) ex.detail;
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    @Override
    public MBeanInfo registerMBean(MBeanInfo beanInfo) {
        // TODO:implementthis
        throw new RuntimeException("Operation not implemented");
    }

    /**
     * Every RemoteException becomes a RuntimeException here, even when detail holds a cause, so
     * the caller never receives the remote exception type.
     */
    @Override
    public void unRegisterMBean(String className) {
        try {
            server.unRegisterMBean(className);
        } catch (RemoteException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public MBeanRepository getRepository() {
        return null;
    }

    /**
     * There is no null guard on detail here; instanceof is false for null, so a RemoteException
     * without a cause passes every check and reaches the final RuntimeException.
     */
    @Override
    public Object invoke(MOID moid, String method, Object[] args, String[] sigs) throws TransactionException, ReflectionException, DBErrorException, InstanceNotFoundException, MBeanException {
        try {
            return server.invoke(moid, method, args, sigs);
        } catch (RemoteException ex) {
            if (ex.detail instanceof TransactionException) {
                throw (TransactionException) ex.detail;
            }
            if (ex.detail instanceof ReflectionException) {
                throw (ReflectionException) ex.detail;
            }
            if (ex.detail instanceof DBErrorException) {
                throw (DBErrorException) ex.detail;
            }
            if (ex.detail instanceof InstanceNotFoundException) {
                throw (InstanceNotFoundException) ex.detail;
            }
            if (ex.detail instanceof InstanceNotFoundException) {
                throw (InstanceNotFoundException) ex.detail;
            }
            if (ex.detail instanceof MBeanException) {
                throw (MBeanException) ex.detail;
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * throwException1 never returns normally, so the RuntimeException below runs only when detail
     * is null.
     */
    @Override
    public Object getAttribute(MOID moid, String attribute) throws TransactionException, ReflectionException, DBErrorException, InstanceNotFoundException, MBeanException {
        try {
            return server.getAttribute(moid, attribute);
        } catch (RemoteException ex) {
            if (ex.detail != null) {
                throwException1(ex.detail);
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Same error path as getAttribute: any non-null detail is handed to throwException1.
     */
    @Override
    public void setAttribute(MOID moid, Attribute attribute) throws TransactionException, ReflectionException, DBErrorException, InstanceNotFoundException, MBeanException {
        try {
            server.setAttribute(moid, attribute);
        } catch (RemoteException ex) {
            if (ex.detail != null) {
                throwException1(ex.detail);
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Same error path as getAttribute; on success, the AttributeList comes straight from the
     * remote call.
     */
    @Override
    public AttributeList getAttributes(MOID moid, String[] attributes) throws TransactionException, ReflectionException, DBErrorException, InstanceNotFoundException, MBeanException {
        try {
            return server.getAttributes(moid, attributes);
        } catch (RemoteException ex) {
            if (ex.detail != null) {
                throwException1(ex.detail);
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Same error path as getAttribute, with no return value.
     */
    @Override
    public void setAttributes(MOID moid, AttributeList attributes) throws TransactionException, ReflectionException, DBErrorException, InstanceNotFoundException, MBeanException {
        try {
            server.setAttributes(moid, attributes);
        } catch (RemoteException ex) {
            if (ex.detail != null) {
                throwException1(ex.detail);
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    // TODO:implementthis
    @Override
    public void executeBatch(Batch batch) {
    }

    @Override
    public MOIDList queryMBeans(QueryPath qp) {
        log.error("queryMBeans(QueryPath qp) is not implemented");
        return null;
    }

    /**
     * Remote errors turn into RuntimeException whether or not detail is set.
     */
    @Override
    public MOIDList queryMBeans(MOID moid) {
        try {
            return server.queryMBeans(moid);
        } catch (RemoteException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    @Override
    public AxxIterator queryMBeans(MOID moid, QueryExp exp) {
        log.error("queryMBeans(QueryPath qp) is not implemented");
        return null;
    }

    /**
     * Uses throwException2, which also recognises InstanceAlreadyExistsException, the extra
     * checked type that create declares.
     */
    @Override
    public MOID create(MOID moid, Object[] params, String[] signature) throws ReflectionException, MBeanException, InstanceAlreadyExistsException, InstanceNotFoundException, DBErrorException, TransactionException {
        try {
            return server.create(moid, params, signature);
        } catch (RemoteException ex) {
            if (ex.detail != null) {
                throwException2(ex.detail);
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Only DBErrorException and TransactionException are unwrapped; any other remote cause, for
     * example InstanceNotFoundException, becomes a RuntimeException.
     */
    @Override
    public void delete(MOID moid) throws DBErrorException, TransactionException {
        try {
            server.delete(moid);
        } catch (RemoteException ex) {
            if (ex.detail == null) {
                throw new RuntimeException(ex.getMessage());
            }
            if (ex.detail instanceof DBErrorException) {
                throw (DBErrorException) ex.detail;
            }
            if (ex.detail instanceof TransactionException) {
                throw (TransactionException) ex.detail;
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Must run before startup. A failure to build the context is logged as fatal rather than
     * thrown, so the caller sees no error and only learns of it when isReady stays false after
     * startup.
     */
    public void init(Properties properties) {
        if (properties == null) {
            this.properties = new Properties();
        } else {
            this.properties = properties;
        }
        try {
            ServiceLocator locator = ServiceLocator.getInstance();
            context = locator.getInitialContext(this.properties);
        } catch (Exception ex) {
            log.fatal("Could not create InitialContext", ex);
        }
    }

    /**
     * The remote name comes from property ManagementServerRMI.name, defaulting to
     * ManagementServerRMI. PortableRemoteObject.narrow is needed because an IIOP lookup result
     * cannot be cast directly to the remote interface. On any failure the error is logged, isReady
     * stays false and server keeps its previous value.
     */
    public void startup() {
        String serverName = null;
        if (context != null) {
            try {
                serverName = properties.getProperty("ManagementServerRMI.name", "ManagementServerRMI");
                Object obj = context.lookup(serverName);
                server = (ManagementServerRMI) PortableRemoteObject.narrow(obj, ManagementServerRMI.class);
                log.info("Connected to:" + serverName);
                isReady = true;
            } catch (Exception ex) {
                log.error("Could not connect to ManagementServer:" + serverName, ex);
            }
        }
    }

    /**
     * Only clears the ready flag; the stub in server is kept, and calls made after shutdown still
     * reach it.
     */
    @Override
    public void shutdown() {
        isReady = false;
    }

    public boolean isReady() {
        return isReady;
    }


    /**
     * Always throws, checking the types in a fixed order and throwing the first match. A cause
     * that matches none of the five types becomes a RuntimeException with the cause's own message,
     * not the RemoteException's.
     */
    private void throwException1(Throwable ex) throws TransactionException, ReflectionException, DBErrorException, InstanceNotFoundException, MBeanException {
        if (ex instanceof TransactionException) {
            throw (TransactionException) ex;
        }
        if (ex instanceof ReflectionException) {
            throw (ReflectionException) ex;
        }
        if (ex instanceof DBErrorException) {
            throw (DBErrorException) ex;
        }
        if (ex instanceof InstanceNotFoundException) {
            throw (InstanceNotFoundException) ex;
        }
        if (ex instanceof MBeanException) {
            throw (MBeanException) ex;
        }
        throw new RuntimeException(ex.getMessage());
    }

    /**
     * Same as throwException1, plus InstanceAlreadyExistsException, which is checked before
     * InstanceNotFoundException.
     */
    private void throwException2(Throwable ex) throws TransactionException, ReflectionException, DBErrorException, InstanceAlreadyExistsException, InstanceNotFoundException, MBeanException {
        if (ex instanceof TransactionException) {
            throw (TransactionException) ex;
        }
        if (ex instanceof ReflectionException) {
            throw (ReflectionException) ex;
        }
        if (ex instanceof DBErrorException) {
            throw (DBErrorException) ex;
        }
        if (ex instanceof InstanceAlreadyExistsException) {
            throw (InstanceAlreadyExistsException) ex;
        }
        if (ex instanceof InstanceNotFoundException) {
            throw (InstanceNotFoundException) ex;
        }
        if (ex instanceof MBeanException) {
            throw (MBeanException) ex;
        }
        throw new RuntimeException(ex.getMessage());
    }

    @Override
    public boolean isAuthorized(MOID moid, ManagementOperations.OperationType opType, String name, Object[] args) {
        return true;
    }

    @Override
    public Set getAncestors(String classname) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set getAncestors(MOID child) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set getDescendants(String classname) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set getDescendants(MOID m) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isInstanceOf(MOID name, String className) {
        throw new UnsupportedOperationException();
    }
}
