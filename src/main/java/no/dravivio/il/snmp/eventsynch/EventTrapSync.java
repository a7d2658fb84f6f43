/*
 * Routes SNMP notifications for one equipment through a SyncManager and forwards what comes back
 * to a notification listener. processNotifications sends management notifications straight through
 * after updating the connection state in the SyncManager and emitting connection-lost or cleared
 * alarms. It wraps all other notifications as NotificationSyncable and passes them to the
 * SyncManager. As the SyncManager's listener, this object receives events back in handleEvents,
 * unwraps them and forwards them, and answers lostEvents with a reboot-related notification. The
 * SyncManager's source refetches notifications by sequence number from a TrapRefetch, and both
 * soft and hard resyncs run an EventResynch snapshot.
 */
package no.dravivio.il.snmp.eventsynch;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.eventsynch.SyncException;
import no.dravivio.common.eventsynch.SyncListener;
import no.dravivio.common.eventsynch.SyncManager;
import no.dravivio.common.eventsynch.SyncSource;
import no.dravivio.common.eventsynch.Syncable;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.trapsync.TrapCacheImpl;
import no.dravivio.il.snmp.trapsync.TrapRefetch;
import no.dravivio.il.snmp.trapsync.TrapSync;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.AlarmNotificationFactory;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;

public class EventTrapSync implements TrapSync, SyncListener {
    private Logger log = Logger.getLogger();
    private NotificationListener nh = null;
    private EventResynch resynch = null;
    private String name;
    private SyncManager sm = null;
    private MOID eqMoid;
    /**
     * This starts false, so the first sendConnectioOk emits a cleared alarm even if no
     * connection-lost alarm came before it.
     */
    private boolean isConnected;
    protected SequenceNumberGenerator seqNrGenerator = null;

    public EventTrapSync(NotificationListener nh, AlarmStatusLoader loader, TrapRefetch trapRefetch) {
        this.nh = nh;
        this.eqMoid = loader.getEqMoid();
        seqNrGenerator = SequenceNumberGenerator.getInstance();
        resynch = new EventResynch(nh, loader);
        this.name = "EventTrapSync:" + loader.getEqMoid();
        // The SyncManager is given this object as its listener, together with the name built from
        // the equipment MOID.
        sm = new SyncManager(this, getSynchSource(trapRefetch), name);
    }

    private SyncSource getSynchSource(TrapRefetch trapRefetch) {
        return new EventSynchSource(trapRefetch);
    }

    /**
     * No trap cache is kept, so callers always get null.
     */
    public TrapCacheImpl getCache() {
        return null;
    }

    /**
     * A hard resync is the same EventResynch snapshot as a soft one.
     */
    public boolean hardResync() {
        return softResync();
    }

    public void processNotification(Notification notif) {
        List notifs = new ArrayList();
        notifs.add(notif);
        processNotifications(notifs);
    }

    /**
     * Management notifications are handled at once inside the loop, while the rest are handed over
     * only after the loop. In a mixed list, a management notification therefore reaches the
     * listener before earlier non-management ones. handleEvents is called even with an empty list.
     */
    public void processNotifications(List notifs) {
        List<Syncable> events = new ArrayList<Syncable>();
        for(int i = 0; i < notifs.size(); i++) {
            Notification notification = (Notification)notifs.get(i);
            if(notification instanceof NeMgtNotification) {
                NeMgtNotification n = (NeMgtNotification)notification;
                // management notification type 1 marks the connection as lost
                if (n.getMgtNotifType() == 1) {
                    // The second flag is true only in the logs-cleared branch. All other non-lost
                    // types pass false for both flags.
                    sm.setConnectionLost(true, false);
                    sendConnectionLost();
                } else if (n.isNotificationLogsCleared()){
                    sm.setConnectionLost(false, true);
                    sendConnectioOk();
                }
                else{
                   sm.setConnectionLost(false, false);
                    sendConnectioOk();
                }
                // The management notification itself is forwarded after any connection alarm it
                // triggered.
                nh.handleNotification(notification, null);
            }
            else {
                events.add(new NotificationSyncable(notification));
            }
        }
        sm.handleEvents(events, name);
    }

    /**
     * The removeActiveAlarms flag is ignored; only the SyncManager is shut down.
     */
    public void shutdown(boolean removeActiveAlarms) {
        sm.shutdown();
    }

    /**
     * The result is always true; an exception from the snapshot propagates instead.
     */
    public boolean softResync() {
        resynch.resynch();
        return true;
    }

    /**
     * Syncables of any other class are logged and dropped. The listener is not called when nothing
     * is left, and the caller's name is passed on as the listener's second argument.
     */
    public void handleEvents(List<Syncable> events, String name)  {
        List<Notification> holder = new ArrayList<Notification>();
        Iterator<Syncable> iter = events.iterator();
        while(iter.hasNext()) {
            Object next = iter.next();
            if(next instanceof NotificationSyncable) {
                holder.add(((NotificationSyncable) next).getNotification());
            } else {
                log.warn("handleEvents got " + next.getClass().getName());
            }
        }
        if(holder.size() > 0) {
            nh.handleNotifications(holder, name);
        }
    }

    /**
     * Lost events are answered with a reboot-related management notification, not with a resync.
     */
    public void lostEvents(String name) {
        log.warn("lost events from " + name);
        sendRebooted();
    }

    private void sendRebooted(){
        log.info("sendConnectionOk rebooted=true "  + " for: " + eqMoid);
        // This notification is sent with a null second argument, unlike the connection alarms,
        // which pass this object.
        NeMgtNotification notif = new NeMgtNotification(2, eqMoid);
        notif.setMeMoid(eqMoid);
        notif.setRebootRelated(true);
        nh.handleNotification(notif, null);
    }

    /**
     * Each call sends a critical alarm, even if one was already sent. Clearing isConnected ensures
     * the next OK sends the matching clear.
     */
    private void sendConnectionLost(){
        log.info("sendConnectionLost" + " for: " + eqMoid);
        isConnected = false;
        long seq = seqNrGenerator.getSequnceNumber();
        AlarmNotification an = AlarmNotificationFactory.createNotification(eqMoid, seq, Severity.SEVERITY_CRITICAL, "unknown", true);
        an.setMeMoid(eqMoid);
        an.setAlarmId("-1");
        an.setProbCauseQual("connection lost");
        an.setNeTimeStamp(new Date().getTime());
        nh.handleNotification(an, this);
    }

    /**
     * The clear reuses alarm id "-1" and the same qualifier as the critical alarm so the two pair
     * up. For lost, OK, OK, the calls send critical, cleared and then nothing.
     */
    private void sendConnectioOk(){
        log.info("sendConnectionOk" + " for: " + eqMoid);
        if(!isConnected) {
            long seq = seqNrGenerator.getSequnceNumber();
            AlarmNotification an = AlarmNotificationFactory.createNotification(eqMoid, seq, Severity.SEVERITY_CLEARED, "unknown", true);
            an.setMeMoid(eqMoid);
            an.setAlarmId("-1");
            an.setProbCauseQual("connection lost");
            an.setNeTimeStamp(new Date().getTime());
            nh.handleNotification(an, this);
        }
        isConnected = true;
    }

    class EventSynchSource implements SyncSource {
        public TrapRefetch trapRefetch;

        public EventSynchSource(TrapRefetch trapRefetch) {
            this.trapRefetch = trapRefetch;
        }

        /**
         * The SyncException thrown for a null result is itself caught below, so callers only see
         * the generic message with the sequence number.
         */
        public Syncable get(long seqNum) throws SyncException {
            try {
                Notification notification = trapRefetch.refetchAlarm(seqNum);
                if(notification == null) {
                    throw new SyncException("EventSynchSource.get(). Returned null notification: seqNum=" + seqNum);
                }
                return new NotificationSyncable(notification);
            } catch(Throwable e) {
                throw new SyncException("EventSynchSource.get():  seqNum=" + seqNum);
            }
        }

        /**
         * Any Throwable from the refetch object becomes a SyncException without its cause.
         */
        public long getLast() throws SyncException {
            try {
                return trapRefetch.getLastSequenceNumber();
            } catch(Throwable e) {
                throw new SyncException("EventSynchSource.getLast()");
            }
        }
    }

    public class NotificationSyncable implements Syncable {

        private Notification n;

        public NotificationSyncable(Notification n) {
            this.n = n;
        }

        public Notification getNotification() {
            return n;
        }

        /**
         * Ordering relies on the notification's NE sequence number, not on a number from the local
         * generator.
         */
        public long getSequenceNumber() {
            return n.getNeSequenceNumber();
        }
    }
}
