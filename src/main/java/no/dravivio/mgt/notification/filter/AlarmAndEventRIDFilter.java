/*
 * Narrows the resource filter to two notification types: matchType accepts a type id only when it
 * equals the alarm type or the event type.
 */
package no.dravivio.mgt.notification.filter;

import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationType;

/**
 * Passes the alarms and events of one resource.
 */
public class AlarmAndEventRIDFilter extends RIDFilter {

    private static final long serialVersionUID = -5619282604158305531L;

    public AlarmAndEventRIDFilter(RID rid) {
        super(rid);
    }

    /**
     * Any other type id, such as the state change type, gives false.
     */
    protected boolean matchType(int typeId) {
        return typeId == NotificationType.NT_ALARM || typeId == NotificationType.NT_EVENT;
    }
}
