/*
 * Managed object that stores alarm notifications in the "alarmlog" dataview and answers client
 * queries against it. handleNotification keeps only alarms that pass AlarmLogFilter and inserts
 * them as tasks on one insert pool shared by all instances. Queries go straight to the dataview,
 * and getAlarms wraps its results so only notifications passing AbstractEventStorage.PERMISSION
 * are returned. onCreate must run before notifications or queries arrive, because it sets both the
 * dataview and the filter.
 */
package no.dravivio.bs.log;

import java.util.Iterator;
import java.util.List;

import no.dravivio.bs.fm.apc.DefaultAPF;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.Logger;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.IStorage;
import no.dravivio.common.db.Storage;
import no.dravivio.common.msg.DatabaseException;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Stores the alarms in a database so that the clients can query alarms.
 */
public class AlarmLog extends DefaultAPF implements AlarmLogMBean {
    private static Logger log = Logger.getLogger();

    private static final String STORAGE_ID = "alarmlog";
    private AlarmLogFilter filter = null;
    private IDataview dataview;

    /**
     * Static, so every AlarmLog instance queues its inserts on the same pool, created with size 1.
     */
    private static final AxxThreadPool insertPool = new AxxThreadPool("AlarmlogInsert", 1);

    /**
     * Internal filter to verify if a alarm event should be stored.
     */
    private static class AlarmLogFilter implements NotificationFilter {
        public boolean match(Notification notification) {
            if (notification instanceof AlarmNotification) {
                AlarmNotification alarm = (AlarmNotification) notification;
                // An alarm is stored unless its alarm-log info equals 2; notifications that are
                // not alarms are never stored.
                return (alarm.getManagementInfo().getAlarmLogInfo() != 2);
            }
            return false;
        }
    }

    private class NotificationHolder implements Runnable {
        private Notification notification = null;

        public NotificationHolder(Notification notification) {
            this.notification = notification;
        }

        public void run() {
            try {
                dataview.insert(null, notification, false);
            } catch (Exception e) {
                // A failed insert is logged with its exception, and the alarm is dropped.
                log.error("Could not insert Alarm with id '" + notification.getSequenceNumber() + "' into alarmlog", e);
            }
        }
    }

    public void handleNotification(Notification notification, Object handback) {
        // filter is null until onCreate has run.
        if (filter.match(notification)) {
            insertPool.invokeLater(new NotificationHolder(notification));
        }
    }

    public void handleNotifications(List notifications, Object handback) {
        Iterator<Notification> it = notifications.iterator();
        while (it.hasNext()) {
            handleNotification(it.next(), handback);
        }
    }


    /**
     * Queries the alarm log. Only alarms the caller may read are returned.
     *
     * @return AxxIterator Could be empty
     */
    public AxxIterator getAlarms(NotExprFilter exprfilter) throws MBeanException {
        try {
            AxxIterator it = dataview.query(exprfilter.getFilter());
            // The wrapper applies PERMISSION to each element, so alarms with an empty source class
            // name or without read access are left out.
            AxxIteratorWrapper wrapperIt = new AxxIteratorWrapper(it, AbstractEventStorage.PERMISSION);
            return wrapperIt;
        } catch (DatabaseException e) {
            log.error("Query '" + exprfilter.getFilter() + "' could not be executed", e);
            throw new MBeanException(e);
        }
    }

    /**
     * Gives the network elements found in the alarm log.
     *
     * @return MOIDList Could be empty
     */
    public MOIDList getStoredNetworkElements() throws MBeanException {
        try {
            // The dataview resolves RES_NE to the list of network elements found in the alarm log.
            MOIDList l = (MOIDList) dataview.get(AbstractEventStorage.RES_NE);
            return l;
        } catch (DatabaseException e) {
            throw new MBeanException(e);
        }
    }

    /**
     * Get the number of alarms in the alarmlog
     *
     * @return number of alarms stored in the alarmlog
     */
    public Integer getStoredAlarms() throws MBeanException {
        try {
            // size(null) counts every stored alarm, and the int is boxed to the Integer return
            // type.
            int size = dataview.size(null);
            return size;
        } catch (DatabaseException e) {
            throw new MBeanException(e);
        }
    }

    public void onCreate() {
        try {
            IStorage storage = Storage.getInstance();
            // The dataview must be set before handleNotification or any query is called.
            dataview = storage.getDataview(STORAGE_ID);
            filter = new AlarmLogFilter();
        } catch (Exception e) {
            throw new OperationException("Storage not found :" + e.getMessage());
        }
    }

    public String getGroup() {
        return "out";
    }

}
