package no.dravivio.bs.fm.apc.io;

import no.dravivio.mgt.Mo;

/**
 * Management interface of the output APF, where alarms leave the circuit.
 */
public interface OutputMBean extends Mo {

    /**
     * @return The sequence number of the last alarm sent.
     */
    public Long getLastAlarmIdSent();

    /**
     * @return The number of alarms sent.
     */
    public Integer getAlarmsSent();

    /**
     * A text describing this APF, as APCMBean.getDescription describes its circuit.
     */
    public String getDescription();
}
