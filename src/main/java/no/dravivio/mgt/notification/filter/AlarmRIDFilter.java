/*
 * Narrows the resource filter to alarms: matchType accepts a type id only when it equals the alarm
 * type, so an event type id gives false.
 */
package no.dravivio.mgt.notification.filter;

import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationType;

/**
 * Passes the alarms of one resource.
 */
public class AlarmRIDFilter extends RIDFilter {

    private static final long serialVersionUID = -2079826532961227364L;

    public AlarmRIDFilter(RID rid) {
        super(rid);
    }

    protected boolean matchType(int typeId) {
        return typeId == NotificationType.NT_ALARM;
    }
}
