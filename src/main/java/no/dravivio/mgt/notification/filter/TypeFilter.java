package no.dravivio.mgt.notification.filter;

import java.util.HashSet;
import java.util.Set;

import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;

/**
 * Passes notifications of the given types (see
 * {@link no.dravivio.mgt.notification.NotificationType}).
 */
public class TypeFilter implements NotificationFilter {

    private static final long serialVersionUID = -3566087066922474961L;

    /**
     * Types are boxed, so a type added twice is kept once.
     */
    private Set<Integer> types = new HashSet<Integer>();

    /**
     * Creates a filter passing no type; types are added with {@link #addType(int)}.
     */
    protected TypeFilter() {
    }

    /**
     * Creates a filter passing one type.
     */
    public TypeFilter(int type) {
        addType(type);
    }

    /**
     * Passes notifications of the type as well.
     */
    public void addType(int type) {
        types.add(Integer.valueOf(type));
    }

    public boolean match(Notification notification) {
        // A null notification never passes.
        return notification != null && types.contains(Integer.valueOf(notification.getTypeId()));
    }

    public String toString() {
        return getClass().getName() + types;
    }
}
