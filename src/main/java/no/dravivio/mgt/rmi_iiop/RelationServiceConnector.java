/*
 * Abstract client-side adapter that implements RelationService by forwarding to a remote
 * RelationServiceRMI stub. init builds an InitialContext through ServiceLocator, and startup looks
 * up and narrows the stub under the configured name; both must succeed before the four delegating
 * methods can reach the server. Each delegating method unwraps a RemoteException by rethrowing its
 * detail when the detail is one of that method's declared exceptions. Any other failure becomes a
 * RuntimeException with the remote message. The notification-related methods all throw
 * UnsupportedOperationException. Because the class is abstract, it is used through a subclass.
 */
package no.dravivio.mgt.rmi_iiop;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MBeanNotificationInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.relation.InvalidRelationIdException;
import no.dravivio.mgt.relation.InvalidRelationTypeException;
import no.dravivio.mgt.relation.InvalidRoleValueException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RelationType;
import no.dravivio.mgt.relation.RelationTypeNotFoundException;
import no.dravivio.mgt.relation.RoleNotFoundException;
import no.dravivio.mgt.relation.RoleTypeNotFoundException;

import org.apache.log4j.Category;

/**
 * The connector that connects to the Relation service. Implements RelationService by delegating
 * to the remote RelationServiceRMI, which is looked up via JNDI using the ServiceLocator.
 */
public abstract class RelationServiceConnector implements RelationService, BaseService {
    /**
     * log4j category shared by all instances, used for context and connection messages.
     */
    private static Category cat = Category.getInstance("mgt.RelationServiceConnector");
    private Properties properties = null;
    /**
     * Stays null if init failed, and startup then does nothing.
     */
    private InitialContext context;
    /**
     * Assigned only by a successful startup; the delegating methods dereference it.
     */
    private RelationServiceRMI server = null;
    private boolean isReady = false;

    /**
     * IllegalArgumentException is unchecked, but a server-side one still arrives in detail and is
     * rethrown with its original type rather than as a plain RuntimeException.
     */
    @Override
    public void addRelationType(RelationType obj) throws IllegalArgumentException, InvalidRelationTypeException {
        try {
            server.addRelationType(obj);
        } catch (RemoteException ex) {
            if (ex.detail == null) {
                throw new RuntimeException(ex.getMessage());
            }
            if (ex.detail instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) ex.detail;
            }
            if (ex.detail instanceof InvalidRelationTypeException) {
                throw (InvalidRelationTypeException) ex.detail;
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Five checked types are unwrapped in a fixed order, and the first instanceof that matches
     * decides which one is thrown. A null detail, or a cause of any other type, becomes a
     * RuntimeException with the remote message.
     */
    @Override
    public String createRelation(String theRelId, String theRelTypeName, String roleName1, MOID roleValue1, String roleName2, MOID roleValue2)
            throws RoleTypeNotFoundException, RoleNotFoundException, RelationTypeNotFoundException, InvalidRoleValueException, InvalidRelationIdException {
        try {
            return server.createRelation(theRelId, theRelTypeName, roleName1, roleValue1, roleName2, roleValue2);
        } catch (RemoteException ex) {
            if (ex.detail == null) {
                throw new RuntimeException(ex.getMessage());
            }
            if (ex.detail instanceof RoleTypeNotFoundException) {
                throw (RoleTypeNotFoundException) ex.detail;
            }
            if (ex.detail instanceof RoleNotFoundException) {
                throw (RoleNotFoundException) ex.detail;
            }
            if (ex.detail instanceof RelationTypeNotFoundException) {
                throw (RelationTypeNotFoundException) ex.detail;
            }
            if (ex.detail instanceof InvalidRoleValueException) {
                throw (InvalidRoleValueException) ex.detail;
            }
            if (ex.detail instanceof InvalidRelationIdException) {
                throw (InvalidRelationIdException) ex.detail;
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Only IllegalArgumentException is unwrapped from detail; every other remote failure becomes a
     * RuntimeException.
     */
    @Override
    public Map findReferencingRelations(MOID instance,
                                        String theRelTypeName, String theRoleName)
            throws IllegalArgumentException {
        try {
            return server.findReferencingRelations(instance, theRelTypeName, theRoleName);
        } catch (RemoteException ex) {
            if (ex.detail == null) {
                throw new RuntimeException(ex.getMessage());
            }
            if (ex.detail instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) ex.detail;
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * RelationNotFoundException is the only cause rethrown as is; everything else becomes a
     * RuntimeException.
     */
    @Override
    public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole, MOID fromInstance, String toRole, String toClass)
            throws RelationNotFoundException {
        try {
            return server.getReferencedMBeans(relTypeName, fromRole, fromInstance, toRole, toClass);
        } catch (RemoteException ex) {
            if (ex.detail == null) {
                throw new RuntimeException(ex.getMessage());
            }
            if (ex.detail instanceof RelationNotFoundException) {
                throw (RelationNotFoundException) ex.detail;
            }
            throw new RuntimeException(ex.getMessage());
        }
    }

    public void handleNotification(Notification notification, Object handback) {
        throw new UnsupportedOperationException("Method handleNotification() not yet implemented.");
    }

    public void handleNotifications(List notifs, Object handback) {
        throw new UnsupportedOperationException("Method handleNotification() not yet implemented.");
    }

    public MBeanNotificationInfo[] getNotificationInfo() {
        throw new UnsupportedOperationException("Method getNotificationInfo() not yet implemented.");
    }

    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Method addNotificationListener() not yet implemented.");
    }

    public void removeNotificationListener(NotificationListener listener) {
        throw new UnsupportedOperationException("Method removeNotificationListener() not yet implemented.");
    }

    /**
     * A null argument is replaced by an empty Properties so that startup can read from it. A
     * context failure is logged as fatal and not thrown, which leaves context null.
     */
    public void init(Properties properties) {
        if (properties == null) {
            this.properties = new Properties();
        } else {
            this.properties = properties;
        }
        // Create the InitialContext
        try {
            ServiceLocator locator = ServiceLocator.getInstance();
            context = locator.getInitialContext(this.properties);
        } catch (Exception ex) {
            cat.fatal("Could not create InitialContext", ex);
        }
    }

    /**
     * The name comes from property RelationServiceRMI.name, defaulting to RelationServiceRMI, and
     * narrow converts the IIOP lookup result to the remote interface. On failure the error is
     * logged and isReady stays false. With a null context nothing happens and nothing is logged.
     */
    public void startup() {
        String serverName = null;
        if (context != null) {
            try {
                serverName = properties.getProperty("RelationServiceRMI.name", "RelationServiceRMI");
                Object obj = context.lookup(serverName);
                server = (RelationServiceRMI) PortableRemoteObject.narrow(obj, RelationServiceRMI.class);
                cat.info("Connected to:" + serverName);
                isReady = true;
            } catch (Exception ex) {
                cat.error("Could not connect to RelationService:" + serverName, ex);
            }
        }
    }

    /**
     * Only clears the ready flag; the stub in server remains usable.
     */
    @Override
    public void shutdown() {
        isReady = false;
    }

    public boolean isReady() {
        return isReady;
    }
}
