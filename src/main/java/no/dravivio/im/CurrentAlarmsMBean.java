package no.dravivio.im;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the current alarms of an equipment.
 */
public interface CurrentAlarmsMBean extends Mo {

    /**
     * @return the current alarms (AlarmNotification)
     */
    public AxxIterator getAlarms();
}
