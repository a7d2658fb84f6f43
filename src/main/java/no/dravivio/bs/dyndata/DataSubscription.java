package no.dravivio.bs.dyndata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.dravivio.mgt.MOID;

/**
 * A set of data sources a client subscribes to through the DynamicDataService. Each source names
 * the managed object, what kind of data is watched, and the id the subscriber uses for it; the
 * changes come back as DataChangeReports carrying that id.
 */
public class DataSubscription implements Serializable {
    private static final long serialVersionUID = 1L;

    /** An attribute value of the object. */
    public static final int ATTRIBUTE = 1;
    /** The alarms of the object itself. */
    public static final int ALARM = 2;
    /** The alarms aggregated over the managed element of the object. */
    public static final int ME_AGGREGATION = 3;
    /** The alarms aggregated as defined for the object. */
    public static final int DEFINED_AGGREGATION = 4;
    /** The alarms aggregated over a topology link. */
    public static final int TOPOLOGY_LINK_AGGREGATION = 5;
    /** The alarms aggregated over a topology trunk. */
    public static final int TOPOLOGY_TRUNK_AGGREGATION = 6;
    /** An alarm state attribute, reported from the alarm notifications of the object. */
    public static final int ALARM_EFFICIENT = 7;
    /** The availability (connection state) of the object. */
    public static final int AVAILABILITY = 8;
    /** The protection switches of the object. */
    public static final int PROTECTION = 9;

    private List<Source> sources = new ArrayList<Source>();

    /**
     * One subscribed source.
     */
    public static class Source implements Serializable {
        private static final long serialVersionUID = 1L;

        private int type;
        private MOID moid;
        private MOID formMoid;
        private String subId;
        private String sourceId;
        private String notificationSwitch;

        /**
         * Package-private, so sources are made only through the add methods of DataSubscription.
         */
        Source(int type, MOID moid, MOID formMoid, String subId, String sourceId, String notificationSwitch) {
            this.type = type;
            this.moid = moid;
            this.formMoid = formMoid;
            this.subId = subId;
            this.sourceId = sourceId;
            this.notificationSwitch = notificationSwitch;
        }

        /** @return One of the source type constants of DataSubscription. */
        public int getType() {
            return type;
        }

        public MOID getMoid() {
            return moid;
        }

        /** @return The MOID of the form or map the source is shown in, for ALARM_EFFICIENT sources. */
        public MOID getFormMoid() {
            return formMoid;
        }

        /** @return The sub id, e.g. the attribute name; null for sources without one. */
        public String getSubId() {
            return subId;
        }

        public String getSourceId() {
            return sourceId;
        }

        /** @return "on" or "off" for ALARM_EFFICIENT sources, null for others. */
        public String getNotificationSwitch() {
            return notificationSwitch;
        }
    }

    /**
     * Sources are kept in the order they are added; adding the same source twice gives two reports
     * for each change.
     */
    private void add(int type, MOID moid, MOID formMoid, String subId, String sourceId, String notificationSwitch) {
        sources.add(new Source(type, moid, formMoid, subId, sourceId, notificationSwitch));
    }

    /**
     * Subscribes to an attribute value.
     * @param moid The object.
     * @param attribute The attribute name.
     * @param sourceId The id of the source.
     */
    public void addAttributeSource(MOID moid, String attribute, String sourceId) {
        add(ATTRIBUTE, moid, null, attribute, sourceId, null);
    }

    /**
     * Subscribes to the alarms of an object.
     * @param moid The object.
     * @param subId The sub id, may be null.
     * @param sourceId The id of the source.
     */
    public void addAlarmSource(MOID moid, String subId, String sourceId) {
        add(ALARM, moid, null, subId, sourceId, null);
    }

    /**
     * Subscribes to an alarm state attribute that is kept up to date from the alarm notifications.
     * @param moid The object.
     * @param formMoid The form or map object the source is shown in.
     * @param attribute The attribute name.
     * @param sourceId The id of the source.
     * @param notificationSwitch "on" or "off".
     */
    public void addAlarmEfficientSource(MOID moid, MOID formMoid, String attribute, String sourceId, String notificationSwitch) {
        add(ALARM_EFFICIENT, moid, formMoid, attribute, sourceId, notificationSwitch);
    }

    public void addMeAggregation(MOID moid, String sourceId) {
        add(ME_AGGREGATION, moid, null, null, sourceId, null);
    }

    public void addDefinedAggregation(MOID moid, String sourceId) {
        add(DEFINED_AGGREGATION, moid, null, null, sourceId, null);
    }

    public void addTopologyLinkAggregation(MOID moid, String sourceId) {
        add(TOPOLOGY_LINK_AGGREGATION, moid, null, null, sourceId, null);
    }

    public void addTopologyTrunkAggregation(MOID moid, String sourceId) {
        add(TOPOLOGY_TRUNK_AGGREGATION, moid, null, null, sourceId, null);
    }

    public void addAvailabilitySource(MOID moid, String sourceId) {
        add(AVAILABILITY, moid, null, null, sourceId, null);
    }

    public void addProtectionSource(MOID moid, String sourceId) {
        add(PROTECTION, moid, null, null, sourceId, null);
    }

    /**
     * @return The subscribed sources, in the order they were added.
     */
    public List<Source> getSources() {
        // A read-only view, not a copy: sources added later show through it.
        return Collections.unmodifiableList(sources);
    }
}
