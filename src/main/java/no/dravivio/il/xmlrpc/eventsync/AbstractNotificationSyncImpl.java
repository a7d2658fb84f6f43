/*
 * Routes management notifications for one managed resource through four SyncManager instances, for
 * alarms, events, protection switches and OC/OD/AVC notifications, each backed by a SyncSource
 * from a subclass. handleNotification wraps each notification as a NotificationSyncable and passes
 * it to the matching manager. The managers call back handleEvents, which unwraps the batch and
 * hands it to the resource's MBeanContainer. Connection notifications switch all four managers
 * between lost and restored, and lost events trigger a reboot-related connection notification. The
 * constructor calls the abstract source getters, so subclass overrides run before the subclass's
 * own fields are initialized.
 */
package no.dravivio.il.xmlrpc.eventsync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.eventsynch.SyncException;
import no.dravivio.common.eventsynch.SyncListener;
import no.dravivio.common.eventsynch.SyncManager;
import no.dravivio.common.eventsynch.SyncSource;
import no.dravivio.common.eventsynch.Syncable;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.impl.AbstractManagedResource;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.EventNotification;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.OCNotification;
import no.dravivio.mgt.notification.ODNotification;
import no.dravivio.mgt.notification.ProtectionSwitchNotification;

public abstract class AbstractNotificationSyncImpl implements SyncListener,
		NotificationListener {

	private static final Logger log = Logger.getLogger();

	private SyncManager alarmManager;

	private SyncManager eventManager;

	private SyncManager protSwitchManager;

	private SyncManager tmnNotifManager;

	private SyncSource alarmSource;

	private SyncSource eventSource;

	private SyncSource protSwitchSource;

	private SyncSource tmnNotifSource;

	ManagedResource resource;

	protected String rootClazz;

	/**
	 * Object id of the equipment root, built from rootClazz and the resource id; used as the
	 * source and managed-element id of reboot notifications.
	 */
	protected MOID neId = null;

	public AbstractNotificationSyncImpl(ManagedResource resource,
			String rootClazz) {
		this.resource = resource;
		this.rootClazz = rootClazz;
		neId = new MOID(this.rootClazz, "eqroot", resource.getRID());
		this.alarmSource = getAlarmSource();
		this.eventSource = getEventSource();
		this.protSwitchSource = getProtSwitchSource();
		this.tmnNotifSource = getTMNNotifSource();
		// Manager names carry the resource id, so each resource gets distinct managers; if the id
		// prints as 17, the names are ALARMS-17, EVENTS-17, PS_EVENTS-17 and TMN_NOTIFS-17.
		String extension = "-" + resource.getRID().toString();
		String alarmManagerName = "ALARMS" + extension;
		String eventmanagerName = "EVENTS" + extension;
		String protSwitchManagerName = "PS_EVENTS" + extension;
		String tmnNotifManagerName = "TMN_NOTIFS" + extension;
		ThreadGroup tGroup = null;
		// Manager threads join the resource's own thread group when it exposes one, otherwise the
		// group of the constructing thread.
		if (resource instanceof AbstractManagedResource) {
			tGroup = ((AbstractManagedResource) resource).getThreadGroup();
		} else {
			tGroup = Thread.currentThread().getThreadGroup();
		}
		this.alarmManager = new SyncManager(this, alarmSource,
				alarmManagerName, tGroup);
		this.eventManager = new SyncManager(this, eventSource,
				eventmanagerName, tGroup);
		this.protSwitchManager = new SyncManager(this, protSwitchSource,
				protSwitchManagerName, tGroup);
		this.tmnNotifManager = new SyncManager(this, tmnNotifSource,
				tmnNotifManagerName, tGroup);
	}

	protected abstract SyncSource getAlarmSource();

	protected abstract SyncSource getEventSource();

	protected abstract SyncSource getProtSwitchSource();

	protected abstract SyncSource getTMNNotifSource();

	/**
	 * Source with nothing to replay: getLast reports 0 and every get throws SyncException.
	 */
	public class DeadSyncSource implements SyncSource {
		public Syncable get(long i) throws SyncException {
			throw new SyncException();
		}

		public long getLast() {
			return 0;
		}
	}

	// implements SyncListener
	public void handleEvents(List<Syncable> events, String name) {
		// Called back by a manager with a batch; entries that are not NotificationSyncable are
		// logged and dropped, and an empty result delivers nothing.
		ArrayList<Notification> holder = new ArrayList<Notification>();
		Iterator<Syncable> iter = events.iterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if (next instanceof NotificationSyncable) {
				holder.add(((NotificationSyncable) next).getNotification());
			} else {
				log.warn("handleEvents got " + next.getClass().getName());
			}
		}
		if (holder.size() > 0) {
			// A missing container is only logged, so that batch is discarded.
			MBeanContainer mbct = resource.getMBeanContainer();
			if (mbct != null) {
				mbct.handleNotifications(holder, null);
			} else {
				log.warn("Failed finding MBeanContainer for "
						+ resource.getRID() + ", could not deliver notifications");
			}
		}
	}

	/**
	 * A manager reports a gap it could not fill; it is answered with a reboot-related connection
	 * notification for neId.
	 */
	public void lostEvents(String name) {
		log.warn("lost events from " + name);
		sendRebooted();
	}

	/**
	 * Sent straight to the MBeanContainer, bypassing the managers.
	 */
	private void sendRebooted() {
		log.info("sendConnectionOk rebooted=true  for: "+neId);
		// type 2: connection notification
		NeMgtNotification notif = new NeMgtNotification(
				2, neId);
		notif.setMeMoid(neId);
		notif.setRebootRelated(true);
		resource.getMBeanContainer().handleNotification(notif, null);
	}
	
	//implements NotificationListener
	public void handleNotification(Notification notification, Object handback) {
		// Management notifications update the connection state of every manager and are then
		// delivered directly.
		if (notification instanceof NeMgtNotification) {
			NeMgtNotification n = (NeMgtNotification) notification;
			// type 1: disconnection notification
			if (n.getMgtNotifType() == 1) {				
					alarmManager.setConnectionLost(true, false);
					eventManager.setConnectionLost(true, false);
					protSwitchManager.setConnectionLost(true, false);	
					tmnNotifManager.setConnectionLost(true,false);
			} else {
				// On reconnect every manager is marked restored, and the second argument is true
				// only when the notification reports its logs cleared.
				if (n.isNotificationLogsCleared()) {
					alarmManager.setConnectionLost(false, true);
					eventManager.setConnectionLost(false, true);
					protSwitchManager.setConnectionLost(false,true);	
					tmnNotifManager.setConnectionLost(false,true);				
				} else {					
					alarmManager.setConnectionLost(false, false);
					eventManager.setConnectionLost(false, false);
					protSwitchManager.setConnectionLost(false, false);	
					tmnNotifManager.setConnectionLost(false, false);					
				}
			}
			resource.getMBeanContainer().handleNotification(notification,null);
		} else if (notification instanceof AlarmNotification) {
			AlarmNotification alarm = (AlarmNotification) notification;
			// An alarm with sequence number -1 bypasses the alarm manager and is delivered
			// directly; any other number goes through synchronisation.
			if (alarm.getNeSequenceNumber()== -1) {
				resource.getMBeanContainer().handleNotification(alarm,null);
			}	else {										
				notifyManager(alarmManager,notification);
			}
		} else if (notification instanceof EventNotification) {
			// The event is queued first; the matching event id also triggers the reboot-related
			// connection notification.
			notifyManager(eventManager,notification);
			String eventId = ((EventNotification)notification).getEventId();
			if (eventId.equals("2.1.47")) {				
				sendRebooted();
			}
		} else if (notification instanceof ProtectionSwitchNotification) {
			notifyManager(protSwitchManager,notification);
		} else if ((Object) notification instanceof OCNotification) {
			notifyManager(tmnNotifManager,notification);
		} else if ((Object) notification instanceof ODNotification) {
			notifyManager(tmnNotifManager,notification);
		} else if ((Object) notification instanceof AVCNotification) {
			notifyManager(tmnNotifManager,notification);
		}
	}

	/**
	 * Each element goes through handleNotification in list order, so batch delivery behaves like
	 * single delivery.
	 */
	public void handleNotifications(List<Notification> notifications,
			Object handback) {
		Iterator<Notification> iter = notifications.iterator();
		while (iter.hasNext()) {
			Notification element = iter.next();
			handleNotification(element, handback);
		}
	}

	/**
	 * Wraps one notification as a single-element batch and hands it to the manager under the
	 * manager's own name.
	 */
	private void notifyManager(SyncManager manager, Notification notif) {
		List<Syncable> holder = new ArrayList<Syncable>();
		NotificationSyncable syncable = new NotificationSyncable(notif);
		holder.add(syncable);
		manager.handleEvents(holder, manager.getName());
	}

	/**
	 * Reads logged entries back from the equipment: get fetches the entry for a sequence number
	 * and maps it to a notification, and getLast reads the log's LastSequenceNumber.
	 */
	public abstract class AbstractSyncSource implements SyncSource {

		private MOID logMoid = null;

		protected abstract String getLogClass();

		protected abstract String getLogOid();

		protected abstract String getLogEntryClass();

		protected abstract String getLogEntryOid();

		protected abstract String[] getLogEntryAttributes();

		protected abstract Notification mapToNotification(MoAttributeList atts,
				String rootClass);

		public Syncable get(long seqNum) throws SyncException {
			String lc = getLogEntryClass();
			String lo = getLogEntryOid();
			// The entry oid is the prefix plus the number; for example, prefix "entry" with seqNum
			// 42 gives "entry42".
			MOID loggedEntry = new MOID(lc, lo + seqNum, resource.getRID());
			try {
				String[] attList = getLogEntryAttributes();
				AttributeList logged = resource.getAttributes(loggedEntry,
						attList);
				MoAttributeList notifAtts = new MoAttributeList(loggedEntry,
						logged);
				Notification notif = mapToNotification(notifAtts, rootClazz);
				return new NotificationSyncable(notif);
			} catch (AxxRuntimeException ex) {
				throw new SyncException(ex);
			} catch (Throwable e) {
				throw new SyncException(e);
			}
		}

		public long getLast() throws SyncException {
			try {
				// -1 is returned both when the resource is disconnected and when the attribute is
				// unset; any other failure becomes a SyncException without the cause.
				if (!resource.isConnected()) {
					return -1;
				}
				Long val = (Long) resource.getAttribute(getLogMOID(),
						"LastSequenceNumber");
				if (val == null) {
					return -1;
				}
				return val.longValue();
			} catch (Throwable e) {
				throw new SyncException();
			}

		}

		/**
		 * Built lazily on first use and cached for later calls.
		 */
		private MOID getLogMOID() {
			if (logMoid == null) {
				logMoid = new MOID(getLogClass(), getLogOid(),
						resource.getRID());
			}
			return logMoid;
		}
	}

	/**
	 * Adapter that lets a notification travel through a SyncManager; its sequence number is the
	 * notification's NE sequence number.
	 */
	public class NotificationSyncable implements Syncable {
		private Notification n;

		public NotificationSyncable(Notification n) {
			this.n = n;
		}

		public Notification getNotification() {
			return n;
		}

		public long getSequenceNumber() {
			return n.getNeSequenceNumber();
		}

	}

	/**
	 * Stops the alarm, event and protection-switch managers, reads HardResync on this resource's
	 * alarms object while they are stopped, then calls run on each in turn.
	 */
	public void reinit() {
		alarmManager.shutdown();
		eventManager.shutdown();
		protSwitchManager.shutdown();
		MOID almMoid = new MOID("no.dravivio.im.Alarms", "alarms", resource
				.getRID());
		resource.getAttribute(almMoid, "HardResync");
		alarmManager.run();
		eventManager.run();
		protSwitchManager.run();
	}

	/**
	 * Stops all four managers; nothing in this class starts them again afterwards.
	 */
	public void shutdown() {
		alarmManager.shutdown();
		eventManager.shutdown();
		protSwitchManager.shutdown();
		tmnNotifManager.shutdown();
	}
}
