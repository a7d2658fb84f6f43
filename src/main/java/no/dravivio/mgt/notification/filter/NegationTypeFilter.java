package no.dravivio.mgt.notification.filter;

import no.dravivio.mgt.notification.Notification;

/**
 * Passes notifications of every type except the given ones.
 */
public class NegationTypeFilter extends TypeFilter {

    private static final long serialVersionUID = -651826003906893170L;

    public NegationTypeFilter(int type) {
        super(type);
    }

    public boolean match(Notification notification) {
        // A null notification never passes, though the parent filter would also reject it.
        return notification != null && !super.match(notification);
    }
}
