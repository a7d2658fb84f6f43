/*
 * Base managed object that takes its resource and context from setContext. It uses them to check
 * attribute values against constraints from the resource's repository, to forward notifications to
 * the context's handler, and to create or delete other objects through the context's management
 * server. setContext must run before these paths, since they dereference context or resource. Both
 * fields are transient, so after deserialization they stay unset until setContext runs again.
 */
package no.dravivio.mgt;

import java.io.Serializable;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;

public class DefaultMo implements Mo, MBean, Serializable, NotificationListener {
  private static Logger log = Logger.getLogger("DefaultMo");
  protected transient ManagedResource resource = null;
  protected transient MBeanContext context;
  protected transient NotificationListener notificationListener;
  protected MOID moid;
  private long lastSetTimeStamp = 0;
  
  public no.dravivio.common.config.ContId getContainerId() {
    return new no.dravivio.common.config.ContId(resource.getConstraintRepository().getId().getId());  
  }
  
  public void setContext(MBeanContext context) {
    this.context = context;
    this.resource = context.getResource();
  }
  
  /**
   * Checks attributes one at a time in list order, each against the descriptor looked up by its
   * name.
   */
  public void validate(MBeanInfo mbeanInfo, AttributeList value) {
    java.util.Iterator<Attribute> iter = value.iterator();
    while (iter.hasNext()) {
      Attribute attribute = iter.next();
      MBeanAttributeInfo attrInfo = mbeanInfo.getAttribute(attribute.getName());
      validate(attrInfo, attribute.getValue());
    }
  }

  /**
   * No check happens when the attribute has no constraint id or the repository holds no constraint
   * under that id.
   */
  public void validate(MBeanAttributeInfo attrInfo, Object value) {
    String constId = attrInfo.getConstraintId();
    if (constId != null) {
      AxxValueConstraint c = this.resource.getConstraintRepository().getConstraint(constId);
      if (c != null) {
        c.validate(value);
      }
    }
  }
  
  public void setId(MOID moid) {
    this.moid = moid;
  }
  
  public MOID getId() {
    return this.moid;
  }
  
  public void onCreate() {
    // provide implementation in subclass if needed
  }
  
  public void onDelete() {
  }

  /**
   * The handler is fetched from the context on every call, so a handler changed in the context
   * takes effect at once; with no handler the notification is dropped.
   */
  public void handleNotification(Notification notification, Object handback){
    notificationListener = context.getNotificationHandler(); 
    if (notificationListener != null) {
      notificationListener.handleNotification(notification, handback);
    }
  }

  public void handleNotifications(List<Notification> notifications, Object handback){
    notificationListener = context.getNotificationHandler(); 
    if (notificationListener != null) {
      notificationListener.handleNotifications(notifications, handback);
    }
  }
  
  /**
   * Failures are logged and not rethrown, so callers cannot tell whether the object was created.
   */
  protected void create(MOID lmoid) {
    try {
      ManagementServer server = context.getManagementServer();
      server.create(lmoid,null,null);
    } catch (Exception ex) {
      log.error("Failed creating "+lmoid, ex);
    }
  }
  
  protected void delete(MOID lmoid) {
    try {
      ManagementServer server = context.getManagementServer();
      server.delete(lmoid);
    } catch (Exception ex) {
      // failures on delete are ignored
    }
  }
  
  /**
   * Each MOID is deleted on its own, so one failure does not stop the remaining deletes.
   */
  protected void delete(MOID[] moids) {
    for (int i=0;i<moids.length;i++) {
      delete(moids[i]);
    }
  }
  
  /**
   * Both methods report true for every attribute name.
   */
  public boolean hasLocalGetter(String attrName) {
    return true;
  }
  public boolean hasLocalSetter(String attrName) {
    return true;
  }
  
  public final long getLastSetTimeStamp() {
    return this.lastSetTimeStamp;
  }

  public final void setLastSetTimeStamp(long lastSetTimeStamp) {
    this.lastSetTimeStamp = lastSetTimeStamp;
  }
  
}
