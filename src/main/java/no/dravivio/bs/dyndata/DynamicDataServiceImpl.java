/*
 * Keeps subscriptions in a map by generated id and delivers attribute values to their listeners on
 * one daemon thread. addSubscription stores a copy of the sources and queues a task that reads the
 * current value of each attribute source from the ManagementServer. handleNotification queues a
 * task that matches each changed attribute of an attribute value change against the sources of the
 * subscriptions present when it arrived. Both kinds of task run on the same single-thread
 * executor, so listeners get reports in the order the tasks were queued. startup must run before
 * either method, since it creates the executor and registers for the notifications.
 */
package no.dravivio.bs.dyndata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.TypeFilter;

/**
 * The DynamicDataService of the client. An attribute source (ATTRIBUTE, ALARM_EFFICIENT) is
 * reported with its current value, read from the ManagementServer when it is subscribed, and
 * again with each new value an attribute value change of its object brings (the
 * NotificationHandler). The other kinds of source get no reports here.
 */
public class DynamicDataServiceImpl extends DefaultBaseService implements DynamicDataService, NotificationListener {
    private static final Logger log = Logger.getLogger();

    /** The subscriptions, by id. */
    private final Map<String, Entry> subscriptions = new HashMap<String, Entry>();
    private NotificationHandler notificationHandler;
    private ExecutorService reader;
    /**
     * Read and incremented only under the subscriptions lock, so ids run "DynamicData1",
     * "DynamicData2" and so on, without repeats.
     */
    private int nextId = 1;

    /** A subscription: its listener and its sources. */
    private static class Entry {
        DynamicDataListener listener;
        List<DataSubscription.Source> sources;

        Entry(DynamicDataListener listener, List<DataSubscription.Source> sources) {
            this.listener = listener;
            this.sources = sources;
        }
    }

    public void startup() {
        reader = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "DynamicDataService");
                // A daemon thread, so a queued or blocked read does not keep the JVM alive.
                t.setDaemon(true);
                return t;
            }
        });
        notificationHandler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
        // Only attribute value change notifications are passed to this listener, with a null
        // handback.
        notificationHandler.addNotificationListener(this, new TypeFilter(NotificationType.NT_ATTRIBUTE_VALUE_CHANGE), null);
        super.startup();
    }

    public void shutdown() {
        if (notificationHandler != null) {
            notificationHandler.removeNotificationListener(this);
        }
        if (reader != null) {
            // Interrupts the running task and drops queued reads and reports; the executor rejects
            // any task queued after this.
            reader.shutdownNow();
        }
        super.shutdown();
    }

    public String addSubscription(final DynamicDataListener listener, DataSubscription subscription) {
        // The copy keeps later additions to the DataSubscription out of this subscription.
        final Entry entry = new Entry(listener, new ArrayList<DataSubscription.Source>(subscription.getSources()));
        final String id;
        synchronized (subscriptions) {
            id = "DynamicData" + (nextId++);
            subscriptions.put(id, entry);
        }
        // The current values are read off the caller's thread: a read may go to the element.
        reader.execute(new Runnable() {
            public void run() {
                ManagementServer mgt = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
                for (DataSubscription.Source source : entry.sources) {
                    if (!isAttributeSource(source)) {
                        continue;
                    }
                    // Checked before each read, so a subscription removed while its reads are
                    // queued or running stops reading; a report already under way can still arrive
                    // after removal.
                    synchronized (subscriptions) {
                        if (!subscriptions.containsKey(id)) {
                            return;
                        }
                    }
                    try {
                        Object value = mgt.getAttribute(source.getMoid(), source.getSubId());
                        report(entry, source, value);
                    } catch (Exception e) {
                        log.warn("Unable to read " + source.getSubId() + " of " + source.getMoid(), e);
                    }
                }
            }
        });
        return id;
    }

    public void removeSubscription(String id) {
        synchronized (subscriptions) {
            // Notification tasks queued before this work on their own snapshot and can still
            // report to the removed listener.
            subscriptions.remove(id);
        }
    }

    /**
     * Reports the new values of an attribute value change to the subscribers of its attributes.
     * The reports go through the reader thread, after any initial read queued before them.
     */
    public void handleNotification(final Notification notification, Object handback) {
        // Anything but an attribute value change whose source is a MOID is ignored.
        if (!(notification instanceof AVCNotification) || !(notification.getSource() instanceof MOID)) {
            return;
        }
        final MOID moid = (MOID) notification.getSource();
        final List<Entry> entries;
        synchronized (subscriptions) {
            // The snapshot lets the reader thread iterate without holding the lock; subscriptions
            // added after this notification are not matched against it.
            entries = new ArrayList<Entry>(subscriptions.values());
        }
        reader.execute(new Runnable() {
            public void run() {
                Iterator iter = ((AVCNotification) notification).getAttributeList().iterator();
                while (iter.hasNext()) {
                    Attribute attribute = (Attribute) iter.next();
                    for (Entry entry : entries) {
                        for (DataSubscription.Source source : entry.sources) {
                            // E.g. a change of attributes "a" and "b" of object X gives a source
                            // with MOID X and sub id "b" one report with b's new value; other
                            // sources of X get none.
                            if (isAttributeSource(source) && moid.equals(source.getMoid()) && attribute.getName().equals(source.getSubId())) {
                                report(entry, source, attribute.getValue());
                            }
                        }
                    }
                }
            }
        });
    }

    public void handleNotifications(List<Notification> notifications, Object handback) {
        for (Notification notification : notifications) {
            handleNotification(notification, handback);
        }
    }

    /**
     * Sources of other types, or without a MOID or sub id, are never read or matched, so they get
     * no reports.
     */
    private static boolean isAttributeSource(DataSubscription.Source source) {
        return (source.getType() == DataSubscription.ATTRIBUTE || source.getType() == DataSubscription.ALARM_EFFICIENT)
                && source.getMoid() != null && source.getSubId() != null;
    }

    private void report(Entry entry, DataSubscription.Source source, Object value) {
        // A RuntimeException from the listener is logged and swallowed, so the other reports of
        // the same task still go out.
        try {
            entry.listener.handleDataChange(new DataChangeReport(source.getMoid(), source.getSubId(), source.getSourceId(), value));
        } catch (RuntimeException e) {
            log.error("The listener failed on a change of " + source.getSubId() + " of " + source.getMoid(), e);
        }
    }
}
