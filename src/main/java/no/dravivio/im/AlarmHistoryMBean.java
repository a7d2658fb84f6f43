package no.dravivio.im;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the alarm history of an equipment.
 */
public interface AlarmHistoryMBean extends Mo {

    /**
     * @return the logged alarms
     */
    public AxxIterator getHistory();
}
