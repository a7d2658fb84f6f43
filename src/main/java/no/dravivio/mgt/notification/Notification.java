package no.dravivio.mgt.notification;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.eventsynch.Syncable;
import no.dravivio.mgt.MOID;

/**
 * Base class of all notifications sent through the notification handlers.
 * <p>
 * A notification has a type (see {@link NotificationType}), a source (normally the MOID of
 * the managed object it concerns), a sequence number and time stamps. It is also a
 * {@link Map} from field names to values, used by the notification tables and by the
 * expression filters: the values are those built by {@link #getMap()} from the fields of the
 * notification, overlaid with the values given to {@link #put(String, Object)}. Subclasses add
 * their own fields by overriding {@link #getMap()}.
 * <p>
 * Notifications are synchronized with the sequence numbers of their source ({@link Syncable}).
 * <p>
 * Notifications travel over RMI, so every field must be serializable.
 */
public class Notification extends AbstractMap<String, Object> implements Serializable, Cloneable,
        Syncable {

    private static final long serialVersionUID = -4286524338146346213L;

    /** Key of the sequence number in the map of a notification. */
    public static final String ID = "Id";
    /** Key of the notification type text. */
    public static final String TYPE = "Type";
    /** Key of the source. */
    public static final String SOURCE = "Source";
    /** Key of the managed element. */
    public static final String NE = "NE";
    /** Key of the resource id of the managed element. */
    public static final String NE_RID = "NE_Rid";
    /** Key of the EMS time stamp. */
    public static final String EMS_TIME = "EmsTime";
    /** Key of the NE time stamp. */
    public static final String NE_TIME = "NeTime";
    /** Key of the NE sequence number. */
    public static final String NE_SEQ = "NeSeq";
    /** Key of the additional text. */
    public static final String ADD_TEXT = "AddText";

    /** The notification type, one of the {@link NotificationType} constants. */
    protected int typeId;
    /** The object the notification is about. */
    protected Object source;
    /** The EMS wide sequence number. */
    protected long sequenceNumber;
    /** The sequence number given by the NE, -1 when unknown. */
    protected long neSequenceNumber = -1;
    /** Time (ms) the notification was made in the EMS, 0 when unknown. */
    protected long emsTimeStamp;
    /** Time (ms) the NE reported the event, 0 when unknown. */
    protected long neTimeStamp;
    /** The managed element (NE root) the source belongs to. */
    protected MOID meMOID;
    /** State change mode: 0 new, 1 updated, 2 removed. */
    protected int scm;
    /** Set when the notification is not to be passed on. */
    protected boolean suppressed;
    /** Free text from the NE. */
    protected String additionalText;
    /** The values of the NE notification as received. */
    protected Map nativeValues;

    /** Values given by put, overlaying those of getMap. */
    private HashMap<String, Object> values = new HashMap<String, Object>();
    /** Keys removed from the map view. */
    private HashSet<String> removed = new HashSet<String>();

    /**
     * Creates a notification.
     *
     * @param typeId the notification type, one of the {@link NotificationType} constants
     * @param source the object the notification is about
     * @param sequenceNumber the sequence number
     */
    public Notification(int typeId, Object source, long sequenceNumber) {
        this.typeId = typeId;
        this.source = source;
        this.sequenceNumber = sequenceNumber;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns the text of the notification type.
     */
    public String getType() {
        return NotificationType.getType(typeId);
    }

    public Object getSource() {
        return source;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public long getNeSequenceNumber() {
        return neSequenceNumber;
    }

    public void setNeSequenceNumber(long neSequenceNumber) {
        this.neSequenceNumber = neSequenceNumber;
    }

    public long getEmsTimeStamp() {
        return emsTimeStamp;
    }

    public void setEmsTimeStamp(long emsTimeStamp) {
        this.emsTimeStamp = emsTimeStamp;
    }

    public long getNeTimeStamp() {
        return neTimeStamp;
    }

    public void setNeTimeStamp(long neTimeStamp) {
        this.neTimeStamp = neTimeStamp;
    }

    public MOID getMeMoid() {
        return meMOID;
    }

    public void setMeMoid(MOID meMOID) {
        this.meMOID = meMOID;
    }

    /**
     * Returns the state change mode: 0 new, 1 updated, 2 removed.
     */
    public int getSCM() {
        return scm;
    }

    public void setSCM(int scm) {
        this.scm = scm;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    public Map getNativeValues() {
        return nativeValues;
    }

    public void setNativeValues(Map nativeValues) {
        this.nativeValues = nativeValues;
    }

    /**
     * Returns the values of this notification as a {@link Map}, keys are {@link String},
     * and values are {@link Object}. Subclasses override this to add their own fields.
     * Fields without a value are left out.
     *
     * @return map with details about the notification
     */
    protected Map<String, Object> getMap() {
        // A new map on every call, so subclasses and view may change it freely. Id and Type are
        // always present.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ID, Long.valueOf(sequenceNumber));
        map.put(TYPE, getType());
        putIfSet(map, SOURCE, source);
        putIfSet(map, NE, meMOID);
        // The guard keeps getResourceId from being called on a null MOID.
        if (meMOID != null) {
            putIfSet(map, NE_RID, meMOID.getResourceId());
        }
        // 0 means unknown and leaves the key out; a set value becomes a Date from the
        // milliseconds.
        if (emsTimeStamp != 0) {
            map.put(EMS_TIME, new Date(emsTimeStamp));
        }
        if (neTimeStamp != 0) {
            map.put(NE_TIME, new Date(neTimeStamp));
        }
        // -1 is the unknown marker, so a real NE sequence number of -1 cannot be shown.
        if (neSequenceNumber != -1) {
            map.put(NE_SEQ, Long.valueOf(neSequenceNumber));
        }
        putIfSet(map, ADD_TEXT, additionalText);
        return map;
    }

    /**
     * Puts the value in the map unless it is null.
     */
    protected static void putIfSet(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * The current view: the values of getMap overlaid with the values put, less the keys
     * removed.
     */
    private Map<String, Object> view() {
        // Removed keys are dropped first, then the put values overlay. put takes a key out of
        // removed, so a key put after a remove shows again.
        Map<String, Object> map = new HashMap<String, Object>(getMap());
        map.keySet().removeAll(removed);
        map.putAll(values);
        return map;
    }

    /**
     * Returns a snapshot of the entries; changes to the notification are made through put and
     * remove.
     */
    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        // AbstractMap's size, keySet, values, equals and hashCode all go through here. Each call
        // rebuilds the whole map, and the hash code changes with any setter. Changes made through
        // the returned set do not reach the notification.
        return view().entrySet();
    }

    @Override
    public Object get(Object key) {
        // containsKey rather than a null check, so a value put as null still hides the field
        // value.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        // A removed key stays hidden even if its field is set later.
        if (removed.contains(key)) {
            return null;
        }
        // Runs the whole getMap chain for a single lookup.
        return getMap().get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return view().containsKey(key);
    }

    /**
     * Sets a value of the map view; it hides a value with the same key made from the fields.
     */
    @Override
    public Object put(String key, Object value) {
        // The old value may come from the fields, not only from an earlier put.
        Object old = get(key);
        // Keeps a key from being in both removed and values.
        removed.remove(key);
        values.put(key, value);
        return old;
    }

    @Override
    public Object remove(Object key) {
        Object old = get(key);
        // Non-String keys can never be in the map, so there is nothing to hide for them.
        values.remove(key);
        if (key instanceof String) {
            removed.add((String) key);
        }
        return old;
    }

    /**
     * Returns a copy of this notification; the values put are copied, the field values are
     * shared.
     */
    @Override
    public Object clone() {
        try {
            // Fields, source, meMOID and nativeValues included, are shared with the original. Only
            // the two overlay collections are copied, so put and remove on the copy leave the
            // original alone. The put values themselves are shared.
            Notification copy = (Notification) super.clone();
            copy.values = new HashMap<String, Object>(values);
            copy.removed = new HashSet<String>(removed);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public String toString() {
        // Overrides AbstractMap's toString, which would list every entry and rebuild the map.
        return getClass().getName() + "[" + getType() + ", seq=" + sequenceNumber + ", source="
                + source + "]";
    }
}
