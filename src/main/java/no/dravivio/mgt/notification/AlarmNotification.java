package no.dravivio.mgt.notification;

import java.rmi.server.UID;
import java.util.Date;
import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * An alarm raised, changed or cleared on an alarm point (the source MOID) of a managed
 * element. Besides the alarm data from the NE it carries the fault management state
 * ({@link MgtInfo}) and the link to the alarm it replaces (previous sequence number).
 */
public class AlarmNotification extends Notification {

    private static final long serialVersionUID = -6493584612498731040L;

    public static final String SEVERITY = "Severity";
    public static final String ALARM_ID = "AlarmId";
    public static final String ALARM_TYPE = "AlarmType";
    public static final String PROB_CAUSE = "ProbCause";
    public static final String PROB_CAUSE_Q = "ProbCauseQ";
    public static final String CLEARABLE = "Clearable";
    public static final String ACKED = "Acked";
    public static final String ACK_SIGN = "AckSign";
    public static final String ACK_TIME = "AckTime";
    public static final String COMMENT = "Comment";
    public static final String DURATION = "Duration";
    public static final String NUM_UPDATED = "NumUpdated";
    public static final String TREND = "Trend";
    public static final String PREV_SEVERITY = "PrevSeverity";
    public static final String PREV_ID = "PrevId";
    public static final String RAISED_TIME = "Time";
    public static final String LAYER_RATE = "LayerRate";
    public static final String LOCATION = "Location";
    public static final String DEF_AGG = "DefAgg";

    /**
     * Kept unless a constructor or setter gives another severity.
     */
    private Severity severity = Severity.SEVERITY_INDETERMINATE;
    private Severity prevSeverity;
    private String alarmId;
    private String alarmType;
    private String probableCause;
    private String probCauseQual;
    private boolean clearable = true;
    /**
     * -1 means no previous alarm; getMap then leaves out PREV_ID.
     */
    private long previousSequence = -1;
    private TrendIndication trendIndication;
    /**
     * Starts set, but the setter may make it null; getMap and clone then skip it.
     */
    private MgtInfo managementInfo = new MgtInfo();
    private long raisedTime;
    private LayerRate layerRate;
    private AlarmLocation location;
    private MOID definedAggregation;
    /** Identifies this notification as sent; a clone is a new notification with a new id. */
    private Object notificationInstanceId = new UID();

    /**
     * Creates an alarm of indeterminate severity.
     *
     * @param source the alarm point
     * @param seqno the sequence number
     */
    public AlarmNotification(MOID source, long seqno) {
        super(NotificationType.NT_ALARM, source, seqno);
    }

    /**
     * Creates an alarm.
     *
     * @param source the alarm point
     * @param seqno the sequence number
     * @param severity the severity
     * @param probableCause the probable cause
     * @param clearable whether the alarm is cleared by a later alarm of the same alarm point
     */
    public AlarmNotification(MOID source, long seqno, Severity severity, String probableCause,
            boolean clearable) {
        // Runs the two-argument constructor first so the field defaults and the instance id are
        // set as for any alarm.
        this(source, seqno);
        this.severity = severity;
        this.probableCause = probableCause;
        this.clearable = clearable;
    }

    /**
     * Returns the alarm point.
     */
    public MOID getMOID() {
        // The constructors take the source as a MOID.
        return (MOID) source;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public void setPrevSeverity(Severity prevSeverity) {
        this.prevSeverity = prevSeverity;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getProbableCause() {
        return probableCause;
    }

    public void setProbableCause(String probableCause) {
        this.probableCause = probableCause;
    }

    /**
     * Returns the probable cause qualifier, the NE's text for the specific problem.
     */
    public String getProbCauseQual() {
        return probCauseQual;
    }

    public void setProbCauseQual(String probCauseQual) {
        this.probCauseQual = probCauseQual;
    }

    public boolean isClearable() {
        return clearable;
    }

    public void setClearable(boolean clearable) {
        this.clearable = clearable;
    }

    /**
     * Returns the sequence number of the alarm this one replaces, -1 when none.
     */
    public long getPreviousSequence() {
        return previousSequence;
    }

    public void setPreviousSequence(long previousSequence) {
        this.previousSequence = previousSequence;
    }

    public void setTrendIndication(TrendIndication trendIndication) {
        this.trendIndication = trendIndication;
    }

    public MgtInfo getManagementInfo() {
        return managementInfo;
    }

    public void setManagementInfo(MgtInfo managementInfo) {
        this.managementInfo = managementInfo;
    }

    /**
     * Returns the time (ms) the alarm point was raised, kept over updates of the alarm.
     */
    public long getRaisedTime() {
        return raisedTime;
    }

    public void setRaisedTime(long raisedTime) {
        this.raisedTime = raisedTime;
    }

    public void setLayerRate(LayerRate layerRate) {
        this.layerRate = layerRate;
    }

    public void setLocation(AlarmLocation location) {
        this.location = location;
    }

    /**
     * Sets the MOID of the defined aggregate the alarm point belongs to.
     */
    public void setDefinedAggregation(MOID definedAggregation) {
        this.definedAggregation = definedAggregation;
    }

    public Object getNotificationInstanceId() {
        return notificationInstanceId;
    }

    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        putIfSet(map, SEVERITY, severity);
        putIfSet(map, ALARM_ID, alarmId);
        putIfSet(map, ALARM_TYPE, alarmType);
        putIfSet(map, PROB_CAUSE, probableCause);
        putIfSet(map, PROB_CAUSE_Q, probCauseQual);
        // Always put, since a boolean has no unset value.
        map.put(CLEARABLE, Boolean.valueOf(clearable));
        // The -1 sentinel is left out of the map.
        if (previousSequence != -1) {
            map.put(PREV_ID, Long.valueOf(previousSequence));
        }
        putIfSet(map, TREND, trendIndication);
        putIfSet(map, PREV_SEVERITY, prevSeverity);
        // A raised time of 0 counts as unknown; otherwise the map holds it as a Date.
        if (raisedTime != 0) {
            map.put(RAISED_TIME, new Date(raisedTime));
        }
        putIfSet(map, LAYER_RATE, layerRate);
        putIfSet(map, LOCATION, location);
        putIfSet(map, DEF_AGG, definedAggregation);
        // The fault management keys appear only when there is management info.
        if (managementInfo != null) {
            // Acked and NumUpdated are always put, even when false or 0.
            map.put(ACKED, Boolean.valueOf(managementInfo.isAcked()));
            putIfSet(map, ACK_SIGN, managementInfo.getAckSign());
            // An ack time of 0 counts as not acknowledged and is left out.
            if (managementInfo.getAckTime() != 0) {
                map.put(ACK_TIME, new Date(managementInfo.getAckTime()));
            }
            putIfSet(map, COMMENT, managementInfo.getComment());
            // Wrapped so that it prints as hours:minutes:seconds.
            map.put(DURATION, new Duration(managementInfo.getDuration()));
            map.put(NUM_UPDATED, Integer.valueOf(managementInfo.getNumUpdated()));
        }
        return map;
    }

    /**
     * Returns a copy with its own management info and a new instance id.
     */
    public Object clone() {
        // The copy gets its own management info so acknowledging or commenting it does not change
        // the original.
        AlarmNotification copy = (AlarmNotification) super.clone();
        if (managementInfo != null) {
            copy.managementInfo = (MgtInfo) managementInfo.clone();
        }
        // A new id so the copy counts as a notification of its own.
        copy.notificationInstanceId = new UID();
        return copy;
    }
}
