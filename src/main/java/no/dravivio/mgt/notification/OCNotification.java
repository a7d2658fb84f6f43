package no.dravivio.mgt.notification;

import java.util.Map;

/**
 * Object creation: the source object has been created.
 */
public class OCNotification extends Notification {

    private static final long serialVersionUID = 2309856118853012440L;

    /** Key of the source indicator. */
    public static final String SOURCE_INDICATOR = "SourceIndicator";

    /**
     * What caused the creation: 0 an operation of the resource, 1 a management operation,
     * 2 unknown.
     */
    private int sourceIndicator = 2;

    public OCNotification(Object source, long seq) {
        super(NotificationType.NT_OBJECT_CREATION, source, seq);
    }

    public OCNotification(Object source, long seq, int sourceIndicator) {
        this(source, seq);
        // When no indicator is given, it stays 2 (unknown).
        this.sourceIndicator = sourceIndicator;
    }

    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        // Always present, the default included; the value is not checked against 0 to 2.
        map.put(SOURCE_INDICATOR, Integer.valueOf(sourceIndicator));
        return map;
    }
}
