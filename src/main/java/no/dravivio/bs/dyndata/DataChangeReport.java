package no.dravivio.bs.dyndata;

import java.io.Serializable;

import no.dravivio.mgt.MOID;

/**
 * A change of one subscribed source: the managed object, the sub id (for an attribute source the
 * attribute name), the id the subscriber gave the source, and the new value.
 */
public class DataChangeReport implements Serializable {
    private static final long serialVersionUID = 1L;

    private MOID moid;
    private String subId;
    private String sourceId;
    /**
     * Must be Serializable when the report is serialized, or writing it fails.
     */
    private Object value;

    /**
     * @param moid The managed object that changed.
     * @param subId The sub id of the source, e.g. the attribute name.
     * @param sourceId The id the subscriber gave the source.
     * @param value The new value.
     */
    public DataChangeReport(MOID moid, String subId, String sourceId, Object value) {
        this.moid = moid;
        this.subId = subId;
        this.sourceId = sourceId;
        this.value = value;
    }

    public MOID getMoid() {
        return moid;
    }

    public String getSubId() {
        return subId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        // Example: "DataChangeReport[moid, Status, s1=up]" for sub id Status, source id s1 and
        // value up.
        return "DataChangeReport[" + moid + ", " + subId + ", " + sourceId + "=" + value + "]";
    }
}
