/*
 * Builds an alarm-status snapshot for one equipment source and sends it to a notification listener
 * between a start marker and an end marker. The constructor stores the listener and the alarm
 * loader, and resynch does all the work. It gathers the loader's current alarms and re-sequenced
 * copies of the management server's CurrentTMNAlarms before sending anything. The start marker's
 * sequence number is drawn before the copies are numbered, and the end marker's is drawn after.
 * The listener then gets start, loader alarms, TMN alarms and end, in that order.
 */
package no.dravivio.il.snmp.eventsynch;

import java.util.ArrayList;
import java.util.Calendar;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.SequenceNumberGenerator;

public class EventResynch {

    private AlarmStatusLoader loader = null;
    private NotificationListener nh = null;

    private Logger log = Logger.getLogger();

    /**
     * Both arguments are used without null checks, so each must be non-null before resynch runs.
     */
    public EventResynch(NotificationListener nh, AlarmStatusLoader loader) {
        this.nh = nh;
        this.loader = loader;
    }

    /**
     * A failure while collecting TMN alarms is logged, and the markers and loader alarms are still
     * sent. An exception from the loader's iterator propagates, and nothing is sent.
     */
    public void resynch() {

        MOID theSource = loader.getEqMoid();

        int startMsg = 4;
        // The start marker takes its sequence number and epoch-millisecond timestamp before any
        // alarm is collected. Its type code 4 pairs with the end marker's 5.
        long startSeq = SequenceNumberGenerator.getInstance().getSequnceNumber();
        long startTs = Calendar.getInstance().getTime().getTime();
        NeMgtNotification start = new NeMgtNotification(startMsg, theSource, startSeq, startTs);
        start.setMeMoid(theSource);


        // handle all my alarms:
        ArrayList holder = new ArrayList();
        AxxIterator iter = loader.getCurrentAlarms();
        while (iter.hasNext()) {
            // Alarms are drained in batches of up to 25 until hasNext is false, and a null batch
            // is skipped.
            Object[] next_n = iter.next_n(25);
            if (next_n != null) {
                for (int i = 0; i < next_n.length; i++) {
                    holder.add(next_n[i]);
                }
            }
        }

        // handle the TMN attributes:
        AxxIterator tmn_alarms_iterator = null;
        ArrayList tmn_alarms_holder = new ArrayList();
        try {
            ServiceLocator locator = ServiceLocator.getInstance();
            ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", true);
            // The alarms MBean is addressed by the loader's RID, so only this equipment's TMN
            // alarms are read.
            MOID alarms = new MOID("no.dravivio.im.Alarms", "alarms", loader.getRID());
            tmn_alarms_iterator = (AxxIterator) server.getAttribute(alarms, "CurrentTMNAlarms");
            while (tmn_alarms_iterator.hasNext()) {
                Object[] next_n = tmn_alarms_iterator.next_n(10);
                // This batch is not null-checked. A null batch raises an exception that the catch
                // below logs, keeping the alarms gathered so far.
                for (int j = 0; j < next_n.length; j++) {
                    AlarmNotification next = (AlarmNotification) next_n[j];
                    // Each clone gets a new sequence number, so the server's own notification
                    // objects keep theirs. Numbers are drawn in iteration order.
                    AlarmNotification clone = (AlarmNotification) next.clone();
                    clone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
                    tmn_alarms_holder.add(clone);
                }
            }
        } catch (Exception ex) {
            // Any failure, including a cast of an element that is not an AlarmNotification, lands
            // here. The TMN list keeps whatever was added before it.
            log.error("Caught exception when processing CurrentTMNAlarms", ex);
        }


        int endMsg = 5;
        // The end marker's number is drawn only after every TMN clone has been numbered.
        long endSeq = SequenceNumberGenerator.getInstance().getSequnceNumber();
        long endTs = Calendar.getInstance().getTime().getTime();
        NeMgtNotification end = new NeMgtNotification(endMsg, theSource, endSeq, endTs);
        end.setMeMoid(theSource);


        // Send out the alarm status. The list passed on has to start with a start and end with a stop..
        nh.handleNotification(start, null);
        // Loader alarms are forwarded with their own sequence numbers unchanged.
        nh.handleNotifications(holder, null);
        nh.handleNotifications(tmn_alarms_holder, null);
        nh.handleNotification(end, null);
    }
}
