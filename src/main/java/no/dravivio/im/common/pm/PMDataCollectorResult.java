package no.dravivio.im.common.pm;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * The PM data of one collection: the counters of each monitored object, by its MOID, together with
 * info attributes about the collection as a whole, such as "NE_MOID", "END_TIME" and, when the
 * collection failed, "ERROR".
 */
public class PMDataCollectorResult extends HashMap<MOID, AttributeList> {

    private static final long serialVersionUID = 2804532716390883095L;

    private static final String INFO_ERROR = "ERROR";
    private static final String INFO_NE_MOID = "NE_MOID";
    private static final String INFO_END_TIME = "END_TIME";

    /**
     * Kept apart from the map entries, so info attributes never mix with the counters keyed by
     * MOID.
     */
    private final Map<String, Object> info = new HashMap<String, Object>();

    public PMDataCollectorResult() {
        super();
    }

    /**
     * Sets an info attribute, replacing an earlier value of the same name.
     */
    public void putInfoAttribute(String name, Object value) {
        info.put(name, value);
    }

    /**
     * @return the counters of the monitored object, or null if there are none
     */
    public AttributeList getResult(MOID moid) {
        // Same as get: null both when the MOID is absent and when it maps to null.
        return get(moid);
    }

    /**
     * @return true if an "ERROR" info attribute is set
     */
    public boolean hasError() {
        // Goes by presence, so an ERROR put with a null value still counts as an error while
        // getErrorValue returns null.
        return info.containsKey(INFO_ERROR);
    }

    /**
     * @return the "ERROR" info attribute: a message or the exception, or null
     */
    public Object getErrorValue() {
        return info.get(INFO_ERROR);
    }

    /**
     * @return the "NE_MOID" info attribute, the network element the data comes from, or null
     */
    public MOID getNeMoid() {
        // A NE_MOID value that is not a MOID throws ClassCastException here.
        return (MOID) info.get(INFO_NE_MOID);
    }

    /**
     * @return the "END_TIME" info attribute, the end of the period collected, or null
     */
    public Object getEndTime() {
        return info.get(INFO_END_TIME);
    }
}
