package no.dravivio.mgt.db;

import java.util.Properties;

import no.dravivio.common.msg.AxxException;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanFactory;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.query.QueryPath;

/**
 * The store of the MBean instances of a ManagedResource. It creates the MBeans through its
 * MBeanFactory, has the MBeanContainer initialize and deinitialize them, and finds them by
 * MOID. Listeners are told of the deletions.
 */
public interface MBeanContainerDB {

  /**
   * Binds the DB to the container that initializes its MBeans; called before any other use.
   */
  void init(Properties properties, MBeanContainer cont) throws AxxException;

  /**
   * The factory that the create methods use to make the MBeans.
   */
  void setMBeanFactory(MBeanFactory factory);

  /**
   * Creates the MBean with the constructor arguments, stores and initializes it. A MOID without
   * object id gets a generated one.
   */
  Mo create(MOID moid, Object[] params, Class[] sigs)
      throws ReflectionException, MBeanException, InstanceAlreadyExistsException,
             InstanceNotFoundException, DBErrorException;

  /**
   * Creates the MBean with its default constructor.
   */
  Mo create(MOID moid)
      throws ReflectionException, MBeanException, InstanceAlreadyExistsException,
             InstanceNotFoundException, DBErrorException;

  /**
   * Deinitializes the MBean and removes it.
   */
  void delete(MOID moid) throws DBErrorException;

  /**
   * Deletes every MBean of the resource.
   */
  void deleteMResource(RID rid) throws DBErrorException, InstanceNotFoundException;

  /**
   * Finds the MOIDs matching the MOID, with the subclasses when the path asks for it.
   */
  MOIDList find(MOID moid, QueryPath path);

  /**
   * Like the QueryPath form, but the matching is given by a query expression.
   */
  MOIDList find(MOID moid, QueryExp query);

  /**
   * Throws InstanceNotFoundException when the DB holds no MBean for the MOID.
   */
  Mo getMBean(MOID moid) throws DBErrorException, InstanceNotFoundException;

  /**
   * Stores an MBean made elsewhere.
   */
  void insertMBean(Mo bean) throws DBErrorException;

  /**
   * Stores the state of the MBean after it changed.
   */
  void updateMBean(Mo bean) throws InstanceNotFoundException, DBErrorException;

  /**
   * Every resource the DB holds.
   */
  ManagedResource[] getAllManagedResource();

  /**
   * Throws InstanceNotFoundException when the DB holds no resource with the RID.
   */
  ManagedResource getMResource(RID rid) throws DBErrorException, InstanceNotFoundException;

  /**
   * Stores a resource, whose MBeans can later be removed together through deleteMResource.
   */
  void insertMResource(ManagedResource resource) throws DBErrorException;

  void update();

  /**
   * Registered listeners are told of the deletions made by delete and deleteMResource.
   */
  void addNotificationListener(NotificationListener listener);

  /**
   * The listener is no longer told of deletions.
   */
  void removeNotificationListener(NotificationListener listener);
}
