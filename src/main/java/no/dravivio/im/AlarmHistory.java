/*
 * Reads the alarm history as an iterator from the managed resource's History attribute under this
 * object's moid, holding no local state.
 */
package no.dravivio.im;

import java.io.Serializable;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.DefaultMo;

/**
 * Alarm history
 */
public class AlarmHistory extends DefaultMo implements AlarmHistoryMBean, Serializable {

    private static final String ATTR_HISTORY             = "History";

    public AlarmHistory() {
        // Default no param constructor
    }

    @Override
    public AxxIterator getHistory(){
        return (AxxIterator)resource.getAttribute(moid, ATTR_HISTORY);
    }

}
