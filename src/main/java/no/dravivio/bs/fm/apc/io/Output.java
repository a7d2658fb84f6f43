/*
 * Delivers alarms leaving the circuit to client listeners and keeps counters of what was sent.
 * onCircuitResolved must run first: it looks up the client and server notification handlers, and
 * connects the server's non-alarm notifications directly to the client handler. Alarms instead
 * arrive through handleNotification, which drops log-only alarms and passes the rest to the client
 * handler. The last sent sequence number and the count are exposed through the MBean getters.
 */
package no.dravivio.bs.fm.apc.io;

import no.dravivio.bs.fm.apc.DefaultAPF;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.util.AlarmTransformer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.NegationTypeFilter;

/**
 * Output APC.
 * Sends alarms to the client
 *
 */
public class Output extends DefaultAPF implements OutputMBean {
	private static Logger log = Logger.getLogger();
    private AlarmTransformer util = new AlarmTransformer();
    /**
     * Null until onCircuitResolved succeeds; handleNotification called earlier would fail on the
     * first alarm that is not log-only.
     */
    private NotificationHandler clientHandler = null;
    private long lastAlarmIdSent = -1;
    private int numSent = 0;

    
    public Long getLastAlarmIdSent() {
        return new Long(lastAlarmIdSent);
    }
    
    public Integer getAlarmsSent() {
        return new Integer(numSent);
    }

	public void handleNotification(Notification notification, Object handback) {
		// Every notification reaching this APC is cast, so a non-alarm notification raises
		// ClassCastException here before any logging.
		AlarmNotification alarm = (AlarmNotification) notification;
		if (log.isDebugEnabled()) {
		    try {
		        log.debug(util.toXMLString(alarm, true));
		    } catch (Exception ignored) {}
		}
		
		// Alarms marked as log only are not sent to the clients
		if (alarm.getManagementInfo().getAlarmLogInfo() != 1) {
		    // Counters change only for alarms actually sent, so log-only alarms count towards
		    // neither the last id nor the total.
		    lastAlarmIdSent = alarm.getSequenceNumber();
		    numSent++;
		    clientHandler.handleNotification(notification, null);
		}
	}
    	
    public String getGroup() {
        return "out";
    }
    
    
    /**
     * Registers the client notification handler as a listener for all
     * non-alarm notifications on the server notification handler.
     */
    public void onCircuitResolved() {
        ServiceLocator locator = ServiceLocator.getInstance();

        // The client handler is looked up first, so if it is missing the method throws before the
        // server handler is touched and no listener is registered.
        clientHandler = (NotificationHandler)locator.lookup("ClientNotificationHandler", true);
        
        if (clientHandler == null) {
            throw new OperationException("Could not obtain reference to ClientNotificationHandler");
        }
        
        NotificationHandler serverHandler = (NotificationHandler)locator.lookup("NotificationHandler", true);
        
        if (serverHandler == null) {
            throw new OperationException("Could not obtain reference to NotificationHandler");
        }
        
        // Alarm notifications are excluded, so they reach clients only through handleNotification
        // and its log-only check rather than straight from the server.
        NegationTypeFilter negFilter = new NegationTypeFilter(NotificationType.NT_ALARM);
		serverHandler.addNotificationListener(clientHandler, negFilter, null);
    }
    
    public java.lang.String getDescription() {
        return "Broadcasts alarms to clients";
    }
}
