package no.dravivio.mgt.notification;

import java.io.Serializable;

/**
 * The fault management state of an alarm: acknowledgement, comment, how often it was updated,
 * how long it lasted, whether it was confirmed by a synchronization with the NE, and how it
 * is to be logged.
 */
public class MgtInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -3017726406282513770L;

    /**
     * The management mode of this process: 0 when the alarms are managed locally (craft
     * terminal), 1 when they are managed by a server.
     */
    private static int managementMode = 1;

    private boolean acked;
    private String ackSign;
    private long ackTime;
    private String comment;
    private int numUpdated;
    private long duration;
    private boolean synchronizedFlag;
    /** How the alarm is logged: 0 normal, 1 log only, 2 log the removed alarm. */
    private int alarmLogInfo;

    /**
     * Static, so one mode holds for the whole process. Static fields are not serialized, so each
     * process keeps its own mode whatever it receives.
     */
    public static int getManagementMode() {
        return managementMode;
    }

    public static void setManagementMode(int mode) {
        managementMode = mode;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public String getAckSign() {
        return ackSign;
    }

    public void setAckSign(String ackSign) {
        this.ackSign = ackSign;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getNumUpdated() {
        return numUpdated;
    }

    public void setNumUpdated(int numUpdated) {
        this.numUpdated = numUpdated;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSynchronized() {
        return synchronizedFlag;
    }

    public void setSynchronized(boolean synch) {
        this.synchronizedFlag = synch;
    }

    public int getAlarmLogInfo() {
        return alarmLogInfo;
    }

    public void setAlarmLogInfo(int alarmLogInfo) {
        this.alarmLogInfo = alarmLogInfo;
    }

    /**
     * A shallow copy is independent here, since every field is a primitive or an immutable String.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
