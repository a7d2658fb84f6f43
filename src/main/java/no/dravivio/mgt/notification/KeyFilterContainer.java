package no.dravivio.mgt.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import no.dravivio.mgt.notification.filter.KeyFilter;

/**
 * Holds the listeners registered with key filters of one class, grouped by the key of their
 * filter, so that the listeners of a notification are found by its key without asking every
 * filter.
 */
public class KeyFilterContainer {

    /** Tells the key of a notification; all filters held have its class. */
    private final KeyFilter keyFilter;

    /** Key to the entries of the listeners registered for it. */
    private final Map<Object, List<Entry>> entries = new HashMap<Object, List<Entry>>();

    /**
     * @param keyFilter a filter of the class whose filters this container holds
     */
    public KeyFilterContainer(KeyFilter keyFilter) {
        this.keyFilter = keyFilter;
    }

    /**
     * Registers a listener with a filter. A listener already registered with the same key
     * gets the new filter. The handback is not kept: the listeners found by
     * {@link #getListeners(Notification)} are given the handback of the sender.
     */
    public synchronized void addListener(NotificationListener listener, KeyFilter filter,
            Object handback) {
        // A filter whose key is null is stored, but never found, since getListeners returns
        // nothing for a null notification key.
        Object key = filter.getKey();
        List<Entry> list = entries.get(key);
        if (list == null) {
            list = new ArrayList<Entry>();
            entries.put(key, list);
        }
        Iterator<Entry> iter = list.iterator();
        while (iter.hasNext()) {
            // Compared by identity: a listener is held once per key, though it may be held under
            // several keys.
            if (iter.next().listener == listener) {
                iter.remove();
            }
        }
        // The new filter is appended, so the listener moves to the end of the list for the key.
        list.add(new Entry(listener, filter));
    }

    /**
     * Removes a listener under every key.
     */
    public synchronized void removeListener(NotificationListener listener) {
        Iterator<List<Entry>> lists = entries.values().iterator();
        while (lists.hasNext()) {
            List<Entry> list = lists.next();
            Iterator<Entry> iter = list.iterator();
            while (iter.hasNext()) {
                if (iter.next().listener == listener) {
                    iter.remove();
                }
            }
            // Empty lists are dropped so keys of removed listeners do not stay in the map.
            if (list.isEmpty()) {
                lists.remove();
            }
        }
    }

    /**
     * Returns the number of registrations held.
     */
    public synchronized int getListenerCount() {
        int count = 0;
        Iterator<List<Entry>> lists = entries.values().iterator();
        while (lists.hasNext()) {
            count += lists.next().size();
        }
        return count;
    }

    /**
     * Returns the listeners registered for the key of the notification whose filter the
     * notification passes.
     */
    public synchronized Vector getListeners(Notification notification) {
        // A new vector on each call, so callers can go through it without holding the lock.
        Vector<NotificationListener> result = new Vector<NotificationListener>();
        Object key = keyFilter.getNotificationKey(notification);
        if (key == null) {
            return result;
        }
        List<Entry> list = entries.get(key);
        if (list != null) {
            Iterator<Entry> iter = list.iterator();
            while (iter.hasNext()) {
                Entry entry = iter.next();
                // Having the key is not enough; the listener's filter must also pass the
                // notification.
                if (entry.filter.match(notification)) {
                    result.add(entry.listener);
                }
            }
        }
        return result;
    }

    /**
     * Holds no handback.
     */
    private static class Entry {
        final NotificationListener listener;
        final KeyFilter filter;

        Entry(NotificationListener listener, KeyFilter filter) {
            this.listener = listener;
            this.filter = filter;
        }
    }
}
