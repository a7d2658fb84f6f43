package no.dravivio.mgt.notification;

import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * An event reported by a managed element: something happened that, unlike an alarm, has no
 * state to be cleared.
 */
public class EventNotification extends Notification {

    private static final long serialVersionUID = 7466319850834208562L;

    /**
     * Keys under which the event fields appear in the map of the notification.
     */
    public static final String EVENT_ID = "EventId";
    public static final String EVENT_TYPE = "EventType";
    public static final String DESCRIPTION = "Description";

    private String eventId;
    private String eventType;
    private String description;
    /**
     * Only given out through the map.
     */
    private MOID definedAggregation;

    public EventNotification(MOID source, long seqno) {
        super(NotificationType.NT_EVENT, source, seqno);
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the MOID of the defined aggregate the event source belongs to.
     */
    public void setDefinedAggregation(MOID definedAggregation) {
        this.definedAggregation = definedAggregation;
    }

    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        putIfSet(map, EVENT_ID, eventId);
        putIfSet(map, EVENT_TYPE, eventType);
        putIfSet(map, DESCRIPTION, description);
        // Uses the key of AlarmNotification, so alarms and events carry the defined aggregate
        // under the same name "DefAgg".
        putIfSet(map, AlarmNotification.DEF_AGG, definedAggregation);
        return map;
    }
}
