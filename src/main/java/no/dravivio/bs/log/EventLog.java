package no.dravivio.bs.log;

import java.util.Iterator;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.Logger;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;
import no.dravivio.common.msg.DatabaseException;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Event log implementation class
 * 
 * All inserts are Threaded to release calling threads as early as possible.
 */

public class EventLog extends DefaultMo implements EventLogMBean 
{
    private static Logger log = Logger.getLogger();
    private IDataview dataview = null;
    private static final String STORAGE_ID = "eventlog";
    /**
     * A pool with one thread, so events are inserted one at a time, in the order
     * handleNotification queued them, and callers only wait for the hand-off.
     */
    private static final AxxThreadPool insertPool = new AxxThreadPool("EventlogInsert", 1);

    /**
     * Get dataview and add as listener for Notifications
     */
    public void onCreate()
    {
        try
        {
            this.dataview = Storage.getInstance().getDataview(STORAGE_ID);

            // Add notification listener.
            EventLogFilter filter = new EventLogFilter();
            // The listener is registered only after the dataview has been set, so no queued insert
            // can run against a null dataview.
            context.getNotificationHandler().addNotificationListener(this, filter, null);
        }
        catch(Exception e)
        {
            // Any failure while getting storage or registering the listener is reported as missing
            // storage, and the original exception is reduced to its message.
            throw new OperationException("Storage not found :" + e.getMessage());
        }
    }

    /**
     * <code>NotificationFilter</code> implementation for EventLog
     */
    public static class EventLogFilter implements NotificationFilter
    {       	
        /**
         * Only event notifications reach this log; other types never get to
         * handleNotification.
         */
        public boolean match(Notification notification)
        {
            return (notification.getTypeId() == NotificationType.NT_EVENT);
        }
    }

    /**
     * Holder for <code>Notification</code> event, used by <code>Runnable</code>
     */
    private class NotificationHolder implements Runnable
    {
        private Notification notification = null;
        public NotificationHolder(Notification notification)
        {
            this.notification = notification;
        }
        public void run()
        {
            try
            {
                // The insert runs on the pool thread, so a failure cannot reach the sender and is
                // only logged below.
                dataview.insert(null, this.notification, false);
            }
            catch(Exception e)
            {
                log.error("Could not insert Event with id '" + notification.getSequenceNumber() + "' into eventlog. Possible a duplicate. Event : " +notification.toString());
            }
        }
    }

    /**
     * Try to write an Event into the database
     * @param notification <code>Notification</code> being invoked
     * @param handback Some handback object given during registration
     */
    public void handleNotification(Notification notification, Object handback)
    {
    	// Returns as soon as the insert is queued, so the event may not be stored yet when this
    	// call ends.
    	insertPool.invokeLater(new NotificationHolder(notification));
    }

    /**
     * Try to write the Events into the database
     * @param notifications <code>Notifications</code> being invoked
     * @param handback Some handback object given during registration
     */
    public void handleNotifications(List notifications, Object handback) 
    {
        // Each element is assumed to be a Notification; anything else fails with a
        // ClassCastException partway through, after earlier elements are already queued.
        Iterator<Notification> it = notifications.iterator();
        while (it.hasNext()) {
        	Notification notification = it.next();
        	handleNotification(notification, handback);
        }
    }
    
    /**
     * @param filter the filter to be used
     * @return an AxxIterator over the events matching the criteria
     */
    public AxxIterator getEvents(NotExprFilter filter) throws MBeanException 
    {
        try {
        	AxxIterator it = dataview.query(filter.getFilter());
        	// Results are wrapped with the permission shared by the event storages before being
        	// handed back.
        	AxxIteratorWrapper wrapperIt = new AxxIteratorWrapper(it, AbstractEventStorage.PERMISSION);
        	return wrapperIt;
		} catch (DatabaseException e) {
			log.error("Query '" + filter.getFilter() + "' could not be executed", e);
			throw new MBeanException(e);
		}
    }
    
    /**
     * @return a list of all the network elements which have stored events in the event log.
     * @throws MBeanException
     */
    public MOIDList getStoredNetworkElements() throws MBeanException {
    	try {
    		// Returns whatever the dataview holds under the "queryDistNe" key, cast to MOIDList.
    		MOIDList l = (MOIDList) dataview.get("queryDistNe");
			return l;
		} catch (DatabaseException e) {
			throw new MBeanException(e);
		}		
	}
}
