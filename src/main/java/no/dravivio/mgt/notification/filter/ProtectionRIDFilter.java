/*
 * Narrows RIDFilter to the protection switch notifications of one resource by overriding its type
 * check.
 */
package no.dravivio.mgt.notification.filter;

import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationType;

/**
 * Passes the protection switches of one resource.
 */
public class ProtectionRIDFilter extends RIDFilter {

    private static final long serialVersionUID = 7736113624609731212L;

    public ProtectionRIDFilter(RID rid) {
        super(rid);
    }

    /**
     * RIDFilter.match checks this before comparing RIDs, so notifications of any other type fail
     * without a RID lookup.
     */
    protected boolean matchType(int typeId) {
        return typeId == NotificationType.NT_PROTECTION_SWITCH;
    }
}
