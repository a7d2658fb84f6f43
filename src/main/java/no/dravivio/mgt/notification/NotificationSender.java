package no.dravivio.mgt.notification;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.Logger;

/**
 * Passes notifications to their listeners on a thread of its own, in the order they were
 * added, so that the sender of a notification does not wait for the listeners. Notifications
 * queued one after the other for the same listener and handback are passed together to
 * {@link NotificationListener#handleNotifications(List, Object)}.
 */
public class NotificationSender implements Runnable {

    private static Logger log = Logger.getLogger();

    private final LinkedList<Entry> queue = new LinkedList<Entry>();
    private final Thread thread;
    private boolean disposed = false;

    /**
     * Creates the sender and starts its thread.
     *
     * @param name the name of the thread
     */
    public NotificationSender(String name) {
        thread = new Thread(this, name);
        // A daemon thread does not keep the JVM alive, so notifications still queued at exit are
        // lost.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Queues a notification for a listener. Ignored once the sender is disposed.
     */
    public synchronized void add(Notification notification, NotificationListener listener,
            Object handback) {
        if (disposed) {
            return;
        }
        queue.addLast(new Entry(notification, listener, handback));
        // Wakes the sending thread if it waits on an empty queue.
        notifyAll();
    }

    /**
     * Returns the number of notifications waiting to be sent.
     */
    public synchronized int size() {
        return queue.size();
    }

    /**
     * Stops the thread; notifications not yet sent are dropped.
     */
    public synchronized void dispose() {
        // A batch already taken by run is still sent; only queued entries are dropped.
        disposed = true;
        queue.clear();
        notifyAll();
    }

    public void run() {
        while (true) {
            List<Entry> batch;
            synchronized (this) {
                // A loop rather than an if, so a spurious wakeup goes back to waiting.
                while (queue.isEmpty() && !disposed) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // An interrupt counts as dispose, and later adds are ignored.
                        disposed = true;
                    }
                }
                if (disposed) {
                    return;
                }
                // Takes the whole queue at once so listeners run outside the lock and add never
                // waits on them.
                batch = new ArrayList<Entry>(queue);
                queue.clear();
            }
            send(batch);
        }
    }

    /**
     * Sends the entries, grouping runs of entries with the same listener and handback.
     */
    private void send(List<Entry> batch) {
        int i = 0;
        while (i < batch.size()) {
            Entry first = batch.get(i);
            List<Notification> notifs = new ArrayList<Notification>();
            notifs.add(first.notification);
            int j = i + 1;
            // Groups only adjacent entries with the same listener and handback, by identity.
            // A,A,B,A becomes [A,A],[B],[A], which keeps the order.
            while (j < batch.size() && batch.get(j).listener == first.listener
                    && batch.get(j).handback == first.handback) {
                notifs.add(batch.get(j).notification);
                j++;
            }
            try {
                if (notifs.size() == 1) {
                    first.listener.handleNotification(first.notification, first.handback);
                } else {
                    first.listener.handleNotifications(notifs, first.handback);
                }
            } catch (RuntimeException e) {
                log.error("Listener " + first.listener + " failed on " + notifs.size()
                        + " notification(s)", e);
            }
            i = j;
        }
    }

    private static class Entry {
        final Notification notification;
        final NotificationListener listener;
        final Object handback;

        Entry(Notification notification, NotificationListener listener, Object handback) {
            this.notification = notification;
            this.listener = listener;
            this.handback = handback;
        }
    }
}
