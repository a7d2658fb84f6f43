package no.dravivio.mgt.notification.filter;

import java.util.Iterator;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;

/**
 * Passes the notifications of one type from the network elements in scope. A notification
 * is from a network element when its managed element, or its source when that is not set,
 * is in the resource of the network element.
 */
public class ScopeFilter implements NotificationFilter {

    private static final long serialVersionUID = -1130373770950919489L;

    private int type;
    private MOIDList scope;

    /**
     * @param type the notification type
     * @param scope the network elements, or null for all
     */
    public ScopeFilter(int type, MOIDList scope) {
        this.type = type;
        this.scope = scope;
    }

    public boolean match(Notification notification) {
        // The type is checked even when there is no scope.
        if (notification == null || notification.getTypeId() != type) {
            return false;
        }
        if (scope == null) {
            return true;
        }
        MOID moid = notification.getMeMoid();
        if (moid == null && notification.getSource() instanceof MOID) {
            moid = (MOID) notification.getSource();
        }
        // Without a MOID the notification cannot be placed in the scope.
        if (moid == null) {
            return false;
        }
        RID rid = moid.getResourceId();
        Iterator<MOID> iter = scope.iterator();
        while (iter.hasNext()) {
            MOID ne = iter.next();
            // The notification passes when its MOID is a network element of the scope, or shares
            // the resource id of one; a null resource id can only pass by the first test.
            if (ne.equals(moid) || (rid != null && rid.equals(ne.getResourceId()))) {
                return true;
            }
        }
        return false;
    }
}
