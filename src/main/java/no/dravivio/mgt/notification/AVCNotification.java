package no.dravivio.mgt.notification;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * Attribute value change: attributes of the source object have new values, given in the
 * attribute list. The new values are also in the map of the notification, under the
 * attribute names.
 */
public class AVCNotification extends Notification {

    private static final long serialVersionUID = 5195262442776003817L;

    /** Key of the source indicator. */
    public static final String SOURCE_INDICATOR = "SourceIndicator";

    private AttributeList attributeList;

    /**
     * What caused the change: 0 an operation of the resource, 1 a management operation,
     * 2 unknown.
     */
    private int sourceIndicator = 2;

    public AVCNotification(Object source, long seq, AttributeList attributeList) {
        super(NotificationType.NT_ATTRIBUTE_VALUE_CHANGE, source, seq);
        this.attributeList = attributeList;
    }

    public AVCNotification(Object source, long seq, AttributeList attributeList,
            int sourceIndicator) {
        this(source, seq, attributeList);
        this.sourceIndicator = sourceIndicator;
    }

    /**
     * Returns the changed attributes with their new values.
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }

    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        // Attributes go in before the source indicator, so an attribute named "SourceIndicator" is
        // overwritten by the indicator.
        putAttributes(map, attributeList);
        map.put(SOURCE_INDICATOR, Integer.valueOf(sourceIndicator));
        return map;
    }

    /**
     * Puts the values of the attributes in the map under their names.
     */
    static void putAttributes(Map<String, Object> map, AttributeList attributes) {
        // A null list adds nothing; every element must be an Attribute or the cast fails.
        if (attributes != null) {
            Iterator iter = attributes.iterator();
            while (iter.hasNext()) {
                Attribute att = (Attribute) iter.next();
                // Added the same way as the other notification fields, under the attribute name.
                putIfSet(map, att.getName(), att.getValue());
            }
        }
    }
}
