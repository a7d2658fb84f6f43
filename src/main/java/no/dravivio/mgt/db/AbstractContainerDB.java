package no.dravivio.mgt.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.AxxException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;

/**
 * Abstract implementation of some of the boring parts of the ContainerDB Interface
 */ 
public abstract class AbstractContainerDB implements MBeanContainerDB{
  
  /**
   * Insertion-ordered list; addNotificationListener keeps each listener at most once.
   */
  private Collection notifListeners=new ArrayList();
  private MBeanContainer cont;
  
  private static Logger log = Logger.getLogger("AbstractContainerDB");
  public AbstractContainerDB(){
      
  }
  
    // BEGIN METHODS ====================================================================================================
  
  protected MBeanContainer getMBeanContainer(){
    return cont;
  }

  
 
  /**
   * Adds the given notification listener to the list.
   * @param listener The notification listener to add.
   */ 
  public void addNotificationListener(NotificationListener listener){
      // Duplicates are detected with equals(), and rejected with only a warning.
      if (!notifListeners.contains(listener)){
       notifListeners.add(listener);
      }else{
        log.warn("Tried adding listener twice, ignoring");
      }
  }
  
  /**
   * Removes the given notification listener from the list.
   * @param listener The notification listener to remove.
   */ 
  public void removeNotificationListener(NotificationListener listener){
      notifListeners.remove(listener);
  }

  /**
   * Notify all listeners.
   */
  protected void fireLocalNotification(Notification notif){
    // Not synchronized; adding or removing a listener from within handleNotification throws
    // ConcurrentModificationException.
    Iterator listeners=notifListeners.iterator();
    while(listeners.hasNext()){
      NotificationListener listener = (NotificationListener)listeners.next();
      listener.handleNotification(notif, null);
    }
  }

  /**
   * Stores the MBeanContainer reference so the MBeans can be initialized.
   */ 
  public void init(Properties properties, MBeanContainer cont) throws AxxException{
    // Must run before any subclass calls getMBeanContainer, which is null until then.
    this.cont=cont;
  }

}
