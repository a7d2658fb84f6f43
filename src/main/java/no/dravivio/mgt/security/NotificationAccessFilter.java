/*
 * Wraps a NotificationHandler as a NotificationListener and filters what reaches it by access.
 * Each notification whose source is a MOID is checked for read MBeanPermission on that object,
 * with the check run as the stored Subject within the stored AccessControlContext, and only
 * allowed notifications reach the target. The target, subject and context are fixed at
 * construction and shared by the single and batch delivery paths.
 */
package no.dravivio.mgt.security;

import java.security.AccessControlContext;
import java.security.Permission;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;

/**
 * Passes notifications on to a handler only when the subject may read the
 * managed object they come from. A notification whose source is not a MOID
 * is passed on unchecked.
 */
public class NotificationAccessFilter implements NotificationListener
{
    private static Logger log = Logger.getLogger();

    private NotificationHandler  target;
    private Subject              subject;
    private AccessControlContext context;

    public NotificationAccessFilter(NotificationHandler target, Subject subject,
                                    AccessControlContext context) {
        this.target = target;
        this.subject = subject;
        this.context = context;
    }

    public void handleNotification(Notification notification, Object handback) {
        if (isAllowed(notification)) {
            target.handleNotification(notification, handback);
        }
    }

    public void handleNotifications(List<Notification> notifications, Object handback) {
        // The batch keeps the incoming order, and if none is allowed the target is not called at
        // all, so it never receives an empty list.
        List<Notification> allowed = new ArrayList<Notification>(notifications.size());
        for (Iterator<Notification> iter = notifications.iterator(); iter.hasNext();) {
            Notification notification = iter.next();
            if (isAllowed(notification)) {
                allowed.add(notification);
            }
        }
        if (!allowed.isEmpty()) {
            target.handleNotifications(allowed, handback);
        }
    }

    private boolean isAllowed(Notification notification) {
        Object source = notification.getSource();
        // A source that is not a MOID has no managed object to check a permission against, so it
        // bypasses the filter.
        if (!(source instanceof MOID)) {
            return true;
        }
        final Permission perm = new MBeanPermission((MOID)source, "read");
        PrivilegedExceptionAction<Boolean> action = new PrivilegedExceptionAction<Boolean>() {
            public Boolean run() {
                return Boolean.valueOf(AxxAccessController.getAccessController().isAllowed(perm));
            }
        };
        // Starting at false means any failure of the check, including an exception thrown by the
        // privileged action, drops the notification instead of passing it on.
        boolean result = false;
        try {
            result = ((Boolean)SubjectUtil.doActionAs(action, subject, context)).booleanValue();
        } catch (Throwable t) {
            log.warn("Failed checking access to " + source + ", notification not passed on", t);
        }
        return result;
    }

}// NotificationAccessFilter
