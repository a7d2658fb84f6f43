/*
 * Base managed object that writes each notification passing the subclass's filter into a storage
 * dataview. onCreate creates an insert pool of size 1 and looks up the dataview named by
 * getStorageId. It then registers the object as a notification listener with
 * getNotificationFilter. Each received notification is inserted by its own pool task, and
 * subclasses reach the dataview through getDataview.
 */
package no.dravivio.bs.log;

import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;

public abstract class AbstractLog extends DefaultMo {
    public static final int MAX_QUEUE_SIZE = 5000;

    protected static final Logger log = Logger.getLogger();

    private IDataview dataview = null;

    private AxxThreadPool insertPool = null;

    public abstract String getStorageId();

    public abstract NotificationFilter getNotificationFilter();

    public void onCreate() {
        try {
            // The pool and the dataview are set before the listener is registered, so a
            // notification delivered after registration finds both ready. Any failure is rethrown
            // as an OperationException that carries only the cause's message.
            insertPool = AxxThreadPoolFactory.create(getStorageId() + "Insert", 1);
            dataview = Storage.getInstance().getDataview(getStorageId());
            NotificationFilter filter = getNotificationFilter();
            context.getNotificationHandler().addNotificationListener(this, filter, null);
        } catch (Exception e) {
            throw new OperationException("Storage not found :" + e.getMessage());
        }
    }

    private class NotificationHolder implements Runnable {

        private Notification notification = null;

        public NotificationHolder(Notification notification) {
            this.notification = notification;
        }

        public void run() {
            try {
                // A failed insert is logged and the notification is dropped, not retried.
                dataview.insert(null, notification, false);
            } catch (Exception e) {
                log.error("Could not insert Event with id '" + notification.getSequenceNumber() + "' into eventlog. Possible a duplicate. Event : " + notification.toString());
            }
        }
    }

    public void handleNotification(Notification notification, Object handback) {
        // Each notification becomes its own task on the insert pool.
        insertPool.invokeLater(new NotificationHolder(notification));
    }

    public void handleNotifications(List<Notification> notifications, Object handback) {
        Iterator<Notification> it = notifications.iterator();
        while (it.hasNext()) {
            handleNotification(it.next(), handback);
        }
    }

    // For the inherited classes.
    protected IDataview getDataview() {
        return dataview;
    }
}
