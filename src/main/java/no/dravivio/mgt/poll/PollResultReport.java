package no.dravivio.mgt.poll;

import no.dravivio.mgt.MOID;

/**
 * The value polled for one attribute of one MBean, with the value of the poll before.
 */
public class PollResultReport {

    /**
     * All fields are final, so a report does not change once made.
     */
    private final MOID moid;
    private final String attName;
    private final String sourceId;
    private final Object newValue;
    /**
     * Null on the first poll, so listeners must not take null as a polled value.
     */
    private final Object oldValue;

    /**
     * @param moid the MBean polled
     * @param attName the attribute polled
     * @param sourceId the id of the poll entry
     * @param newValue the value polled
     * @param oldValue the value of the poll before, null on the first poll
     */
    public PollResultReport(MOID moid, String attName, String sourceId, Object newValue, Object oldValue) {
	this.moid = moid;
	this.attName = attName;
	this.sourceId = sourceId;
	this.newValue = newValue;
	this.oldValue = oldValue;
    }

    public MOID getMoid() {
	return moid;
    }

    public String getAttName() {
	return attName;
    }

    public String getSourceId() {
	return sourceId;
    }

    public Object getNewValue() {
	return newValue;
    }

    public Object getOldValue() {
	return oldValue;
    }

    public String toString() {
	// For MOID m, attribute "Speed" and value 10, gives "PollResultReport[m.Speed=10]".
	return "PollResultReport[" + moid + "." + attName + "=" + newValue + "]";
    }
}
