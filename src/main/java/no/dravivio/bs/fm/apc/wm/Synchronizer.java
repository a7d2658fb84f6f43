/*
 * Keeps the alarms in the working memory in step with a managed element's alarm resynchronization,
 * driven by NE management notifications. After onCircuitResolved fetches the working memory
 * dependency and registers SynchHandler, a resynch start (type 4) marks every stored alarm of the
 * element unsynchronized, handleNotification flags each alarm notification it receives as
 * synchronized, and a resynch end (type 5) publishes a cleared copy of each stored clearable alarm
 * still unsynchronized. An un-managed notification (type 7) republishes copies of the alarms
 * selected by resource id with SCM 2. Every working-memory pass runs while holding the lock on the
 * working memory object.
 */
package no.dravivio.bs.fm.apc.wm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import no.dravivio.bs.fm.apc.DefaultAPF;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.deploy.Component;
import no.dravivio.mgt.deploy.ComponentList;
import no.dravivio.mgt.deploy.ComponentListImpl;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.notification.filter.TypeFilter;

public class Synchronizer extends DefaultAPF implements SynchronizerMBean {

  private static final long serialVersionUID = -925324808561015019L;
  private static Logger log = Logger.getLogger();
  private WorkingMemoryMBean wm = null;
  private SynchHandler synchHandler = null;
  
  /**
   * Must run before any notification arrives: wm and synchHandler are null until here, and the
   * listener is registered last so it cannot be called while they are unset.
   */
  public void onCircuitResolved() {
	wm = (WorkingMemoryMBean) exeManager.getDependency(WorkingMemoryMBean.class);
	synchHandler = new SynchHandler();
	NotificationHandler nh = context.getNotificationHandler();
	// Listen for NE management notifications
	nh.addNotificationListener(synchHandler, new TypeFilter(NotificationType.NT_NE_MGT), null);
  }
	
  public String getGroup() {
	  return "synch";
  }  
	
  private class SynchHandler implements NotificationListener {

	/**
	 * Processes a batch in list order by delegating each element to handleNotification; an
	 * exception escaping handleNotification ends the loop for the remaining elements.
	 */
	public void handleNotifications(List notifications, Object handback) {
	  Iterator it = notifications.iterator();
	  while (it.hasNext()) {
		Notification alarm = (Notification) it.next();
		handleNotification(alarm, handback);
	  } 
	}

	public void handleNotification(Notification notification, Object handback) {
	  // The cast relies on the NT_NE_MGT type filter registered in onCircuitResolved; the
	  // management notification type then picks the branch, and any value other than 4, 5 or 7 is
	  // ignored.
	  NeMgtNotification mgtNot = (NeMgtNotification) notification;
	  MOID syncSource = mgtNot.getMeMoid();
	  // ALARM RESYNCH is used to synchronize alarms
	  // 4: resynch start
	  if (mgtNot.getMgtNotifType() == 4) {
	    // The end and un-managed passes take the same lock, so a whole start pass, across all
	    // remote-module classes, cannot interleave with them.
	    synchronized(wm) {
	      try {
		    // For a remote module the element is handled once per configured remote-module class,
		    // each MOID pairing that class with the notification's resource id; two configured
		    // classes give two startSynch calls.
		    if (syncSource.getClassname().equals("no.dravivio.im.RemoteModule")) {
		      List remCls = getRemoteModuleClasses();
			  Iterator iter = remCls.iterator();
			  while (iter.hasNext()) {
			    String cls = (String) iter.next();
			    MOID remSource = new MOID(cls, null, syncSource.getResourceId());
			    if (log.isDebugEnabled()) {
			      log.debug("Received alarm resynch START for Remote Module " + remSource.toString());
			    }
			    startSynch(remSource);
			  }
			} else {
		      if (log.isDebugEnabled()) {
			    log.debug("Received alarm resynch START for NE  " + syncSource.toString());
			  }
			  startSynch(syncSource);
			}
		  } catch (Exception e) {
			log.error("Error during synchronization START for NE " + syncSource.toString(), e);
		  }
		}
	  // 5: resynch end
	  } else if (mgtNot.getMgtNotifType() == 5) {
		// The class list is read again here, so a start and its end cover the same sources only
		// while the remote-module configuration is unchanged.
		synchronized(wm) {
		  try {
			if (syncSource.getClassname().equals("no.dravivio.im.RemoteModule")) {
			  List remCls = getRemoteModuleClasses();
			  Iterator iter = remCls.iterator();
			  while (iter.hasNext()) {
			    String cls = (String) iter.next();
			    MOID remSource = new MOID(cls, null, syncSource.getResourceId());
			    if (log.isDebugEnabled()) {
			      log.debug("Received alarm resynch END for Remote Module : " + remSource.toString());
			    }
			    endSynch(remSource);
			  }
			} else {
			  if (log.isDebugEnabled()) {
				log.debug("Received alarm resynch END for NE " + syncSource.toString());
			  }
			  endSynch(syncSource);
			}
		  } catch (Exception e) {
			log.error("Error during synchronization END for NE " + syncSource.toString(), e);
		  }
		}
	  // 7: NE un-managed
	  } else if (mgtNot.getMgtNotifType() == 7) {
		if (log.isDebugEnabled()) {
		  log.debug("Received NE UN-MANAGED for " + syncSource.toString());
		}
		// No remote-module expansion here: removeAllAlarms selects by resource id alone and
		// catches its own exceptions.
		synchronized(wm) {
		  removeAllAlarms(syncSource);
		}
	  }
	}
  }

  /**
   * Collects the Class property of each component registered under REMOTE_MODULE, in the set's
   * iteration order; two components sharing a class give that class twice, and an empty set gives
   * an empty list so no source is synchronized.
   */
  private List getRemoteModuleClasses() {
	ComponentList cmpList = ComponentListImpl.getInstance();
	Set cmps = cmpList.getComponentNames("REMOTE_MODULE");
	List clsList = new ArrayList(cmps.size());
	Iterator iter = cmps.iterator();
	while (iter.hasNext()) {
	  String compName = (String) iter.next();
	  Component cmp = cmpList.getComponent(compName);
	  String cls = cmp.getProperty("Class");
	  clsList.add(cls);
	}
	return clsList;
  }
	
  /**
   * Flags each alarm notification received as synchronized; endSynch clears only stored alarms
   * whose flag is still false. Notifications of other types are ignored.
   */
  public void handleNotification(Notification notification, Object handback) {
    if (notification instanceof AlarmNotification) {
      AlarmNotification alarm = (AlarmNotification) notification;
      if (log.isDebugEnabled()) {
        log.debug("Received ALARM. Mode : " + alarm.getSCM() + " ME:" + alarm.getMeMoid());
      }
      alarm.getManagementInfo().setSynchronized(true);
    }
  }
	
  public String getDescription() {
    return "Synchronizes Working Memory against Managed Resources";
  }

  /**
   * Reads matching alarms in batches of up to 100 and, for each, publishes a clone with a fresh
   * sequence number, the original's number as previous sequence, the current time as EMS time
   * stamp and SCM 2; the alarm read from the iterator is not modified here. Any failure is logged
   * and stops the pass.
   */
  private void removeAllAlarms(MOID meMoid) {
    try {
      RID meRid = meMoid.getResourceId();
      NotExprFilter ridFilter = new NotExprFilter("NE_Rid='" + meRid + "'");
      AxxIterator it = wm.iterator(ridFilter);
      while (it.hasNext()) {
        Object[] alarms = it.next_n(100);
        if (alarms != null) {
          for (int i=0; i<alarms.length; i++) {
            AlarmNotification alarm = (AlarmNotification) alarms[i];
            AlarmNotification clone = (AlarmNotification) alarm.clone();
            clone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
            clone.setPreviousSequence(alarm.getSequenceNumber());
            clone.setEmsTimeStamp(System.currentTimeMillis());
            clone.setSCM(2);
            exeManager.notifyUpdate("", clone, getExecutionManager());
          }
        }
      }
      it.close();
    } catch (Exception e) {
      log.error("Could not remove all alarms during an un-managed operation", e);
    }
  }

  /**
   * Resets the synchronized flag on every stored alarm of the element and writes each back with
   * SYNCH_UPDATE, so at end only alarms whose flag was set again count as synchronized.
   */
  private void startSynch(MOID meMoid) {
    List currentMeAlarmList = wm.queryManagedElement(meMoid);
    Iterator it = currentMeAlarmList.iterator();
    while (it.hasNext()) {
      AlarmNotification alarm = (AlarmNotification) it.next();
      alarm.getManagementInfo().setSynchronized(false);
      wm.update(WorkingMemoryMBean.SYNCH_UPDATE, alarm);
    }
  }

  private void endSynch(MOID meMoid) {
	// Check that all Alarms have been synchronized with NE
	// All alarms that have not yet been synchronized should be cleared
	// or they will be taken for existing when they in fact have been cleared
	List currentMeAlarmList = wm.queryManagedElement(meMoid);
	Iterator it = currentMeAlarmList.iterator();
	while (it.hasNext()) {
	  AlarmNotification alarm = (AlarmNotification) it.next();
	  // Null entries, alarms already synchronized and non-clearable alarms are left in place.
	  if (alarm != null && !alarm.getManagementInfo().isSynchronized() && alarm.isClearable()) {
		// Create clear alarm out of the not synchronized
		// Alarms that are already cleared are skipped
        if (alarm.getSeverity() != Severity.SEVERITY_CLEARED) {
		  AlarmNotification clone = (AlarmNotification) alarm.clone();
          clone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
		  long currentTime = System.currentTimeMillis();
		  // The clear gets an NE time stamp one past the original, for example 1000 becomes 1001,
		  // so it orders after the alarm it clears even though no real NE time is known.
		  long currentNeTimeStamp = clone.getNeTimeStamp() + 1;
		  clone.setEmsTimeStamp(currentTime);
          clone.setNeTimeStamp(currentNeTimeStamp);
		  clone.setSeverity(Severity.SEVERITY_CLEARED);
		  clone.setSCM(0);
		  clone.setAdditionalText("Cleared during synchronization. NE time stamp is not reliable.");
		  exeManager.notifyUpdate("", clone, getExecutionManager());
		}
	  }
	}
  }

}
