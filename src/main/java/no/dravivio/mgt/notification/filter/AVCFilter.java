package no.dravivio.mgt.notification.filter;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;

/**
 * Passes attribute value change notifications of one object, or of the objects matching a
 * MOID pattern, optionally only those changing a given attribute.
 */
public class AVCFilter implements NotificationFilter {

    private static final long serialVersionUID = 2745785211451547302L;

    private MOID moid;
    private String attribute;
    private boolean pattern;

    /**
     * Passes the changes of the object.
     */
    public AVCFilter(MOID moid) {
        this(moid, null, false);
    }

    /**
     * @param moid the object, or the pattern when <code>pattern</code> is set
     * @param attribute the attribute that must be among those changed, or null for any
     * @param pattern if set, a class name, object id or resource id that is not given
     *        (null, or "*" for the object id) in <code>moid</code> matches any
     */
    public AVCFilter(MOID moid, String attribute, boolean pattern) {
        this.moid = moid;
        this.attribute = attribute;
        this.pattern = pattern;
    }

    public boolean match(Notification notification) {
        if (!(notification instanceof AVCNotification)) {
            return false;
        }
        Object source = notification.getSource();
        if (!(source instanceof MOID)) {
            return false;
        }
        // Without a pattern the source must equal the MOID exactly, and a null MOID then matches
        // nothing.
        boolean match = pattern ? matchPattern((MOID) source) : source.equals(moid);
        if (match && attribute != null) {
            AttributeList atts = ((AVCNotification) notification).getAttributeList();
            // The notification passes only when its attribute list holds the attribute, so a
            // notification without a list does not pass.
            match = atts != null && atts.getAttribute(attribute) != null;
        }
        return match;
    }

    private boolean matchPattern(MOID source) {
        // A null pattern matches every source.
        if (moid == null) {
            return true;
        }
        if (moid.getClassname() != null && !moid.getClassname().equals(source.getClassname())) {
            return false;
        }
        OID oid = moid.getObjectId();
        // The object id is checked only when it is given and is not "*".
        if (oid != null && oid.getId() != null && !"*".equals(oid.getId())
                && !oid.equals(source.getObjectId())) {
            return false;
        }
        // A pattern with only a class name, such as one with a null object id and resource id,
        // passes every object of that class.
        return moid.getResourceId() == null || moid.getResourceId().equals(source.getResourceId());
    }

    public String toString() {
        return "AVCFilter[" + moid + (attribute != null ? ", " + attribute : "") + "]";
    }
}
