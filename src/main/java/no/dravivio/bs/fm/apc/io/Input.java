/*
 * Counts incoming alarm notifications and passes each one on into the circuit. onCircuitResolved
 * subscribes the execution manager, filtered to alarm-type notifications, on the context's
 * notification handler. Each delivery to handleNotification does three things: it optionally logs
 * the alarm, records its sequence number and count for the MBean getters, and forwards it through
 * invokeOutput.
 */
package no.dravivio.bs.fm.apc.io;

import no.dravivio.bs.fm.apc.DefaultAPF;
import no.dravivio.common.Logger;
import no.dravivio.im.util.AlarmTransformer;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.TypeFilter;

/**
 * Input APC.
 * Handle incoming ALARM objects and forward them into the circuit.
 */
public class Input extends DefaultAPF implements InputMBean {
	private static Logger log = Logger.getLogger();
    private AlarmTransformer util = new AlarmTransformer();
    /**
     * Stays -1 until the first notification arrives, so the getter reports -1 before any alarm is
     * seen.
     */
    private long lastAlarmIdReceived = -1;
    private int numReceived = 0;
    
    public Long getLastAlarmIdReceived() {
        return new Long(lastAlarmIdReceived);
    }
    
    public Integer getAlarmsReceived() {
        return new Integer(numReceived);
    }
    
    public void onCircuitResolved() {
        NotificationHandler nh = context.getNotificationHandler();
        // Listens to alarm notifications
        nh.addNotificationListener(getExecutionManager(), new TypeFilter(NotificationType.NT_ALARM), null);
    }
    
    public void handleNotification(Notification notification, Object handback) {
        if (log.isDebugEnabled()) {
	    try {
                // The cast happens only when debug logging is on, and any exception from it or the
                // XML conversion is swallowed, so logging cannot stop the alarm being forwarded.
                log.debug(util.toXMLString((AlarmNotification)notification, true));
	    } catch (Exception ignored) {}
        }

        // Recorded before forwarding, so the counters reflect receipt even if the downstream call
        // throws.
        lastAlarmIdReceived = notification.getSequenceNumber();
        numReceived++;
        
        // Invoke output method to flag new input
        exeManager.invokeOutput("", notification);
    }
    
    public String getGroup(){
        return "in";
    }
    
    public java.lang.String getDescription() {
        return "Receives alarms from Managed Resources and forwards them into the circuit";
    }
}
