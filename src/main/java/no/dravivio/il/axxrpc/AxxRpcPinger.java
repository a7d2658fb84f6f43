/*
 * Checks on demand whether a network element is reachable and reports changes to registered
 * listeners. Each ping reconnects the XmlRpcAdapter if needed and reads the redundancy and NE-info
 * attributes in one batch into an NeStatus. It then compares that status with the previous one
 * through processNeStatus. A change emits a connection-lost or connection-OK management
 * notification plus an alarm to the NotificationListeners, and each completed ping ends with a
 * report to the PingReportListeners. State kept from the previous ping (the last statuses,
 * isConnected, the error text) drives the next one, and ping is synchronized so cycles never
 * overlap.
 */
package no.dravivio.il.axxrpc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.netw.PingReport;
import no.dravivio.common.netw.PingReportListener;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchGet;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.xmlrpc.ErrorCodesUtil;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.AlarmNotificationFactory;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;

public class AxxRpcPinger implements Runnable {

    private static Logger log = Logger.getLogger();


    private XmlRpcAdapter adapter = null;

    private boolean running = false;

    /**
     * Starts true so the first ping skips the reconnect step; the first status read then decides
     * the state.
     */
    private boolean isConnected = true;

    /**
     * Set by getNeStatus when the error code is a user violation. While it is true, a disconnected
     * pinger skips the reconnect attempt at the start of the next ping and goes straight to
     * getNeStatus, which clears the flag before reading.
     */
    private boolean userValidationFailed = false;

    /**
     * Message text of the last failed status read; it is added to the connection-lost alarm and
     * cleared at the start of each read.
     */
    private String errorText = null;


    /**
     * Milliseconds: 30 * 60 * 1000 = 1,800,000, i.e. 30 minutes.
     */
    private long pollingInterval = 30 * 60 * 1000;

    /**
     * Only suppresses the "connection OK even if connected" log line; it is cleared at the end of
     * the first ping that reaches the status check.
     */
    private boolean firstPing = true;

	/**
	 * Class and attribute ids used as keys in the NE's attribute maps; getNeStatus tells the batch
	 * results apart by these class ids.
	 */
	private static final String CLASS_ID_NEINFO = "246";
	private static final String CLASS_ID_REDSTAT = "173";
    private static final String ATT_ID_NEINFO_IMVER = "5";
    private static final String ATT_ID_REDSTAT_SWTIME = "1";
    private static final String ATT_ID_REDSTAT_START = "3";

    // ne state memory
    private NeStatus last_good_ne_status = null;
    /**
     * last_ne_status is the latest read, valid or not, and is used for change detection;
     * last_good_ne_status is the latest valid one, used to judge reboots and switchovers.
     */
    private NeStatus last_ne_status = null;

    // We need to have a list of connected handlers to send out
    // notifications for. These can be added/removed by clients
    // by using the add/removeNotificationListener methods.
    protected List<NotificationListener> notifHandlers = new ArrayList<NotificationListener>();
    
    // The retained Resource id
    protected RID rid = null;
    
    // The retained ne id
    protected MOID neId = null;

    /**
     * Shared singleton that supplies the sequence numbers for the alarms this pinger raises.
     */
    protected SequenceNumberGenerator seqNrGenerator = null;
    // the ping listeners

    private Collection<PingReportListener> pingReportListeners = new ArrayList<PingReportListener>();

    public AxxRpcPinger(XmlRpcAdapter adapter, RID rid, String rootClass) {
        super();
        this.adapter = adapter;
        this.rid = rid;
        // Root managed object id built from the root class, the fixed name "eqroot" and the
        // resource id; it is the subject of every notification sent.
        this.neId = new MOID(rootClass, "eqroot", rid);
        seqNrGenerator = SequenceNumberGenerator.getInstance();
    }

    public synchronized void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
        // Wakes one thread waiting on this object's monitor, if any.
        this.notify();
    }

    public long getPollingInterval() {
        return pollingInterval;
    }

    /**
     * Add a notification listener
     * 
     * @param handler
     *                   The listener to add
     */
    public void addNotificationListener(NotificationListener handler) {
        // Listeners are called in registration order; a listener added twice is kept twice and
        // called twice.
        notifHandlers.add(handler);
    }

    /**
     * Remove a notification listener
     * 
     * @param handler
     *                   The listener to remove
     */
    public void removeNotificationListener(NotificationListener handler) {
        notifHandlers.remove(handler);
    }

    public void start() {
        start(Thread.currentThread().getThreadGroup());
    }

    /**
     * The running guard makes repeated calls start at most one thread, named after the adapter IP;
     * that thread performs a single ping through run().
     */
    public synchronized void start(ThreadGroup tGroup) {
        if (!running) {
            Thread thread = new Thread(tGroup, this, "AxxRpcPinger:"
                    + adapter.getIp());

            running = true;
            thread.start();
        }
    }

    /**
     * Changed only by sendConnectionOk and sendConnectionLost.
     */
    public boolean isConnected() {
        return isConnected;
    }

    public synchronized void shutdown() {
        if (running) {
            running = false;
            // Clearing running stops ping from sending notifications, though reports are still
            // sent.
            this.notify();
        }
    }

    /**
     * Reads redundancy statistics and NE info in one batch and returns them as an NeStatus. The
     * status is valid only if all three attributes come back with the expected types. On any
     * failure it keeps its defaults (invalid, times -1); an AxxRuntimeException also records the
     * error text and whether its code is a user violation.
     */
    public NeStatus getNeStatus() {
        NeStatus rc = new NeStatus();

        // Reset on every read so an error from an earlier ping never reaches a later alarm or
        // blocks a later reconnect.
        userValidationFailed = false;
        errorText = null;

        try {
            XmlBatch batch = new XmlBatch();
            batch.getAttributes(CLASS_ID_REDSTAT, "redundancystatistics", null,
                    null);
            batch.getAttributes(CLASS_ID_NEINFO, "neinfo", null, null);

            adapter.executeBatch(batch);

            Object obj;
            boolean valid_result = true;
			List<XmlBatchOp> result = batch.getBatchList();
            for (int i = 0; i < result.size(); i++) {
				// Each op in the batch is one of the two gets added above, so the cast holds;
				// results are matched by class id, not by position.
				XmlBatchGet get = (XmlBatchGet) result.get(i);

                // Both times accept Integer or Long and are widened to long; any other type, or a
                // missing key, marks the whole status invalid while the remaining attributes are
                // still parsed.
                if(get.getClazzId().equals(CLASS_ID_REDSTAT)) {
                	Map<String, Object> attMap = (Map<String, Object>) get.getResult();

	                // current Switchover Time
	                obj = attMap.get(ATT_ID_REDSTAT_SWTIME);
	                if (obj instanceof Integer) {
	                    rc.switchOverTime = ((Integer) obj).longValue();
	                }
	                else if (obj instanceof Long) {
	                    rc.switchOverTime = ((Long) obj).longValue();
	                }
	                else {
	                    valid_result = false;
	                }

	                // system start time
	                obj = attMap.get(ATT_ID_REDSTAT_START);
	                if (obj instanceof Integer) {
	                    rc.sysStartTime = ((Integer) obj).longValue();
	                }
	                else if (obj instanceof Long) {
	                    rc.sysStartTime = ((Long) obj).longValue();
	                }
	                else {
	                    valid_result = false;
	                }
                }
                else if (get.getClazzId().equals(CLASS_ID_NEINFO)) {
                	Map<String, Object> attMap = (Map<String, Object>) get.getResult();

                    // current Image version
                    obj = attMap.get(ATT_ID_NEINFO_IMVER);
                    if (obj instanceof String) {
                        rc.imVersion = (String) obj;
                    }
                    else {
                        valid_result = false;
                    }
                }
            }
            // Reached only if the batch and all the casts succeeded; an exception leaves valid at
            // false.
            rc.valid = valid_result;
        } catch (AxxRuntimeException axe) {
            Msg msg = axe.getMsg();
            if (msg != null) {
                int errorCode = msg.getMsgId();
                // A user violation makes the next ping skip its reconnect attempt.
                userValidationFailed = ErrorCodesUtil
                        .isUserViolation(errorCode);
                errorText = msg.getMsg();
            }
        } catch (Exception e) {
            // Any other failure leaves the status invalid and without error text.
            log.warn("Failed getting connection status", e);
        }

        return rc;
    }

    /**
     * Runs one check cycle and returns the resulting connection state. A failed reconnect returns
     * false at once, without changing isConnected or sending notifications; it only sends a report
     * marked disconnected with response time -1. Otherwise the status is read and compared,
     * notifications go out only when processNeStatus reports a change while running is set, and a
     * report follows. Any Throwable is logged and yields false.
     */
    public synchronized boolean ping() {
        try {
            AxxRpcPingReport pingReport = new AxxRpcPingReport();
            pingReport.setConnected(true);
            pingReport.setIp(adapter.getIp());

            if (log.isDebugEnabled()) {
                String msg = "Ping called for " + adapter.getIp() + "("
                        + adapter.getUser() + "/" + adapter.getRole() + ")\n";

                msg += "Current state : \n";
                msg += "NE: " + neId + "\n";
                msg += "isConnected: " + isConnected + "\n";
                msg += "userValidationFailed: " + userValidationFailed + "\n";

                if (last_ne_status != null && last_ne_status.valid) {
                    msg += "lastSysStartTime: "+last_ne_status.sysStartTime+"\n";
                    msg += "lastSwitchoverTime: "+last_ne_status.switchOverTime+"\n";
                } else {
                    msg += "lastSysStartTime: -1\n";
                    msg += "lastSwitchoverTime: -1\n";
                }

                msg += "notification hanlders:\n ";
                for(int i=0;i<notifHandlers.size();i++) {
                    NotificationListener lsnr = notifHandlers.get(i);
                    msg += "  * "+lsnr.getClass().getName()+", "+lsnr;
                }

                log.debug(msg);
            }

            // If we are not connected and we are not doing user validation it is
            // time to
            // try to reconnect
            if (!isConnected && !userValidationFailed) {
                if (log.isDebugEnabled()) {
                    log.debug("Need to reconnect...(isConnected="+isConnected+",userValidationFailed"+userValidationFailed+")");
                }
                try {
                    // Times the connect call: internalTime holds the start millis and responseTime
                    // the elapsed millis.
                    pingReport.setInternalTime(System.currentTimeMillis());
                    adapter.connect();
                    pingReport.setConnected(true);
                    pingReport.setResponseTime(System.currentTimeMillis()
                            - pingReport.getInternalTime());
                    log.debug("Connected successfully");
                } catch (Exception e) {
                    log.debug("Failed to connect...");
                    pingReport.setResponseTime(-1);
                    pingReport.setConnected(false);
                    sendPingReport(pingReport);
                    // Returns before the status read, so last_ne_status stays unchanged and the
                    // next ping tries to connect again.
                    return false;
                }
            }

            if (log.isDebugEnabled()) {
                final long lastSwitchOverTime = last_ne_status != null
                        && last_ne_status.valid ? last_ne_status.switchOverTime
                        : -1;
                log.debug("Get sys-up time for " + adapter.getIp()
                        + ". Current value:" + lastSwitchOverTime);
            }
            
            // The status is read even while disconnected; a valid read after invalid ones counts
            // as a change and leads to connection OK.
            NeStatus new_status = getNeStatus();
            NeStatusResult result = processNeStatus(new_status);

            // do we have any changes ?
            if (result.sendMessage && running) {
            	// A disconnected result sends connection lost even when already disconnected,
            	// which the warning logs; otherwise connection OK carries the booted, logs-cleared
            	// and init flags from processNeStatus.
            	if (!result.connected) {
            		if(!isConnected) {
		                log.warn("Sending connection lost even if not connected! ["+adapter.getIp()+"]");
            		}

                    sendConnectionLost(result.init);

					pingReport.setConnected(false);
				} else {
            		if(isConnected && !firstPing) {
		                log.info("Sending connection OK even if connected! ["+adapter.getIp()+"]");
            		}
                    sendConnectionOk(result.ne_booted, result.ne_logs_cleared, result.init);
                    pingReport.setConnected(true);
            	}
            }

            if(firstPing) {
                firstPing = false;
            }

            // Sent on every ping that gets this far, whether or not anything changed.
            sendPingReport(pingReport);

            // Reflects any update made above by sendConnectionOk or sendConnectionLost.
            return isConnected;
        }
        catch (Throwable t) {
        	log.warn("Unhandled exception in ping ["+rid+"]", t);
        	return false;
        }
    }

    /**
     * Listener exceptions are not caught here; one would end ping through its Throwable handler,
     * and the remaining listeners would get no report.
     */
    protected void sendPingReport(PingReport pr) {
    	Iterator<PingReportListener> iter = pingReportListeners.iterator();
    	while(iter.hasNext()) {
    		PingReportListener element = iter.next();
    		element.handlePingReport(pr);
    	}
    }

    /**
     * Each listener is called inside its own try, so a failing listener is logged and the rest
     * still receive the notification.
     */
    private void sendNotif(Notification notif) {
    	Iterator<NotificationListener> iter = notifHandlers.iterator();
    	while(iter.hasNext()) {
    		NotificationListener element = iter.next();
    		try {
				element.handleNotification(notif, null);
			} catch (Exception e) {
				log.warn("Failed distributing notification ("+notif+")", e);
			}
    	}
    }

    /**
     * Sends NE-management notification type 2. When coming back from a disconnected state it also
     * raises a cleared alarm qualified "connection regained". isConnected is set only after that
     * check, because the check needs the previous value.
     */
    private void sendConnectionOk(boolean rebooted, boolean logs_cleared, boolean init)
    {
    	log.debug("sendConnectionOk rebooted="+rebooted+", logs cleared="+logs_cleared+"  for: " + neId);

        // notification type 2: connection OK
        NeMgtNotification notif = new NeMgtNotification(2, init, neId);
		notif.setMeMoid(neId);
		notif.setRebootRelated(rebooted);
		notif.setNotificationLogsCleared(logs_cleared);

        sendNotif(notif);

        if (!isConnected) {
			long seq = seqNrGenerator.getSequnceNumber();
			AlarmNotification an = AlarmNotificationFactory.createNotification(notif.getMeMoid(), seq, Severity.SEVERITY_CLEARED, "unknown", true);
			an.setMeMoid(notif.getMeMoid());
			an.setAlarmId("-1");
			an.setProbCauseQual("connection regained");
            sendNotif(an);
        }

        isConnected = true;
    }

    /**
     * Marks the pinger disconnected, then sends notification type 1 and a critical alarm qualified
     * "connection lost", with the last error text attached when the failed read recorded one. The
     * alarm uses the same alarm id and factory arguments as the cleared alarm in sendConnectionOk,
     * apart from severity.
     */
    private void sendConnectionLost(boolean init) {
    	log.info("sendConnectionLost for: " + neId);
        isConnected = false;

        // notification type 1: connection lost
		NeMgtNotification notif = new NeMgtNotification(1, init, neId);
		notif.setMeMoid(neId);
        sendNotif(notif);

        // We also have to create an alarm and send it
        long seq = seqNrGenerator.getSequnceNumber();
		AlarmNotification an = AlarmNotificationFactory.createNotification(notif.getMeMoid(), seq, Severity.SEVERITY_CRITICAL, "unknown", true);
        an.setMeMoid(notif.getMeMoid());
        an.setAlarmId("-1");
        an.setProbCauseQual("connection lost");

        if (errorText != null) {
            an.setAdditionalText(errorText);
        }

        sendNotif(an);
    }

    /**
     * Performs exactly one ping, after which the thread started by start() ends.
     */
    public void run() {
        log.debug("start run");
        ping();
        log.debug("stop run");
    }

    public void addPingReportListener(PingReportListener pingReportListener) {
        pingReportListeners.add(pingReportListener);
    }

    /**
     * Decides whether to notify, and with which flags, by comparing the new status with the
     * previous read. The first call always notifies: connected equals validity, and booted and
     * init are true. Later calls notify only when some NeStatus field differs. Equal statuses,
     * including two failed reads in a row, send nothing, so connection lost goes out once per
     * outage.
     */
    protected NeStatusResult processNeStatus(NeStatus new_status) {
        final NeStatusResult rc = new NeStatusResult();

        // do we have any changes ?
        if (last_ne_status == null) {
            // send first init message
            rc.sendMessage = true;
            rc.connected = new_status.valid;
            rc.ne_booted = true;
            rc.ne_logs_cleared = false;
            // init is otherwise left at false, so only this first-call branch marks a notification
            // as initial.
            rc.init = true;
        } else if(!last_ne_status.equals(new_status)) {
        	// state changed
        	rc.sendMessage = true;
        	if(!new_status.valid) {
        		rc.connected = false;
        	} else {
        		rc.connected = true;
        		// validate status change
        		processStatusChanged(rc, new_status);
        	}
        }

        // Stored only after processStatusChanged has run, so that comparison used the previous
        // good status.
        last_ne_status = new_status;
        if(new_status.valid) {
            last_good_ne_status = last_ne_status;
        }
        return rc;
    }

    /**
     * Classifies a change to a valid status against the last valid one. With no earlier valid
     * status, or a later system start time (e.g. 1000 to 2000), both flags are set. With the same
     * start time but a later switchover time (e.g. 50 to 60), both are set only if the last good
     * image version starts with "1.0"; otherwise both are cleared. Any other change, such as only
     * the image version, leaves both false.
     */
    private void processStatusChanged(final NeStatusResult rc, final NeStatus new_status)
    {
        if(last_good_ne_status == null) {
            rc.ne_booted = true;
            rc.ne_logs_cleared = true;
        }
        else {
            if(new_status.sysStartTime > last_good_ne_status.sysStartTime) {
                rc.ne_booted = true;
                rc.ne_logs_cleared = true;
            } else {
                if(new_status.switchOverTime > last_good_ne_status.switchOverTime) {
                    // "minor" failover. 1.0 needs to do full resync.
                    if(last_good_ne_status.imVersion != null && last_good_ne_status.imVersion.startsWith("1.0")) {
                        rc.ne_booted = true;
                        rc.ne_logs_cleared = true;
                    } else {
                        rc.ne_booted = false;
                        rc.ne_logs_cleared = false;
                    }
                }
            }
        }
    }

    /**
     * Outcome of one comparison; the defaults mean no message, connected, and neither booted nor
     * logs cleared.
     */
    class NeStatusResult {
        private boolean sendMessage;
        private boolean connected;
        private boolean ne_booted;
        private boolean ne_logs_cleared;
        public boolean init;

        public NeStatusResult() {
            sendMessage = false;
            connected =true;
            ne_booted = false;
            ne_logs_cleared = false;
        }
    }

    /**
     * Snapshot of one status read; the defaults describe a failed read: empty image version, both
     * times -1, and invalid.
     */
    class NeStatus {
        private String imVersion;
        private long switchOverTime;
        private long sysStartTime;
        private boolean valid;

        public NeStatus() {
            imVersion = "";
            switchOverTime = -1;
            sysStartTime = -1;
            valid = false;
        }

        /**
         * Compares all four fields; imVersion may be null, and two nulls count as equal.
         */
        public boolean equals(Object other) {
            if(other instanceof NeStatus) {
                final NeStatus to_compare = (NeStatus) other;

                // Note : must verify all members
                final boolean sameSwitchOverTime = switchOverTime == to_compare.switchOverTime;
                final boolean sameSysStartTime = sysStartTime == to_compare.sysStartTime;
                final boolean sameValid = valid == to_compare.valid;
                boolean sameImVersion = false;
                if(imVersion == null) {
                    sameImVersion = (to_compare.imVersion == null);
                } else {
                	sameImVersion = imVersion.equals(to_compare.imVersion);
                }

                return sameSwitchOverTime && sameSysStartTime && sameValid && sameImVersion;
            } else {
                return false;
            }
        }
    }

}
