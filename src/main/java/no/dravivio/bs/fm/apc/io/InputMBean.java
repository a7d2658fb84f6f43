package no.dravivio.bs.fm.apc.io;

import no.dravivio.mgt.Mo;

/**
 * Management interface of the input APF, where alarms enter the circuit.
 */
public interface InputMBean extends Mo {

    /**
     * @return The sequence number of the last alarm received.
     */
    public Long getLastAlarmIdReceived();

    /**
     * @return The number of alarms received.
     */
    public Integer getAlarmsReceived();

    /**
     * A text describing this APF, as APCMBean.getDescription describes its circuit.
     */
    public String getDescription();
}
