package no.dravivio.mgt.notification.filter;

import java.util.Iterator;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;

/**
 * Passes the notifications of one resource (network element), given by its RID. The RID of a
 * notification is that of its managed element, or of its source when the managed element is
 * not set. Subclasses pass only some notification types.
 */
public class RIDFilter extends KeyFilter {

    private static final long serialVersionUID = -7315221893870417296L;

    private RID rid;

    public RIDFilter(RID rid) {
        this.rid = rid;
    }

    /**
     * Returns the RID of the resource.
     */
    public Object getKey() {
        return rid;
    }

    public Object getNotificationKey(Notification notification) {
        MOID moid = notification.getMeMoid();
        // The source is used only when it is a MOID and the managed element is not set.
        if (moid == null && notification.getSource() instanceof MOID) {
            moid = (MOID) notification.getSource();
        }
        // A null key means the notification never passes.
        return moid == null ? null : moid.getResourceId();
    }

    public boolean match(Notification notification) {
        // The type is checked first, so the key is worked out only for notifications of types that
        // pass.
        return notification != null && matchType(notification.getTypeId())
                && super.match(notification);
    }

    /**
     * Returns the MOIDs of the list that belong to the resource.
     */
    public MOIDList match(MOIDList moids) {
        MOIDList result = new MOIDList();
        Iterator<MOID> iter = moids.iterator();
        while (iter.hasNext()) {
            MOID moid = iter.next();
            // With a null RID no MOID belongs to the resource, and the result is empty; null
            // entries are skipped.
            if (moid != null && rid != null && rid.equals(moid.getResourceId())) {
                result.add(moid);
            }
        }
        return result;
    }

    /**
     * Tells whether notifications of the type pass; all types do here.
     */
    protected boolean matchType(int typeId) {
        return true;
    }

    public String toString() {
        return getClass().getName() + "[" + rid + "]";
    }
}
