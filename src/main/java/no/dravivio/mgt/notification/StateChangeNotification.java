package no.dravivio.mgt.notification;

import java.util.Map;

import no.dravivio.mgt.AttributeList;

/**
 * State change: state attributes of the source object have changed, or a view of it is to
 * be refreshed. The attributes with their new values are in the map of the notification,
 * under their names.
 */
public class StateChangeNotification extends Notification {

    private static final long serialVersionUID = -3406318913937656279L;

    private AttributeList attributeList;

    public StateChangeNotification(Object source, long seq, AttributeList attributeList) {
        super(NotificationType.NT_STATE_CHANGE, source, seq);
        this.attributeList = attributeList;
    }

    /**
     * @param timeStamp the EMS time stamp
     */
    public StateChangeNotification(Object source, long seq, long timeStamp,
            AttributeList attributeList) {
        // The EMS time stamp is set only after the base constructor has run.
        this(source, seq, attributeList);
        setEmsTimeStamp(timeStamp);
    }

    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        // Puts the changed attributes in the same way as an attribute value change notification,
        // so filters and expressions read both alike.
        AVCNotification.putAttributes(map, attributeList);
        return map;
    }
}
