/*
 * Narrows the resource filter to events: matchType accepts a type id only when it equals the event
 * type, so an alarm type id gives false.
 */
package no.dravivio.mgt.notification.filter;

import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationType;

/**
 * Passes the events of one resource.
 */
public class EventRIDFilter extends RIDFilter {

    private static final long serialVersionUID = 4493158236097213009L;

    public EventRIDFilter(RID rid) {
        super(rid);
    }

    protected boolean matchType(int typeId) {
        return typeId == NotificationType.NT_EVENT;
    }
}
