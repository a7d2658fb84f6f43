package no.dravivio.mgt.notification.filter;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;

/**
 * Passes the NE management notifications of one management notification type, for one
 * network element or, with {@link MOID#NULL}, for any.
 */
public class NeMgtFilter implements NotificationFilter {

    private static final long serialVersionUID = -4002815700557316906L;

    private MOID ne;
    private int mgtNotifType;

    /**
     * @param ne the network element, {@link MOID#NULL} (or null) for any
     * @param mgtNotifType the management notification type, see {@link NeMgtNotification}
     */
    public NeMgtFilter(MOID ne, int mgtNotifType) {
        this.ne = ne;
        this.mgtNotifType = mgtNotifType;
    }

    public boolean match(Notification notification) {
        if (!(notification instanceof NeMgtNotification)) {
            return false;
        }
        NeMgtNotification mgt = (NeMgtNotification) notification;
        // Checked first, so notifications of another management type never reach the element
        // check.
        if (mgt.getMgtNotifType() != mgtNotifType) {
            return false;
        }
        // The element may match either the managed element or the source of the notification, so
        // notifications that only set the source also pass.
        return ne == null || ne.isNull() || ne.equals(mgt.getMeMoid())
                || ne.equals(mgt.getSource());
    }
}
