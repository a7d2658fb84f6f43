package no.dravivio.bs.fm.apc.wm;

import no.dravivio.mgt.Mo;

/**
 * Management interface of the APF that acknowledges alarms automatically.
 */
public interface AutoAckMBean extends Mo {

    /**
     * @return The condition an alarm must match to be acknowledged automatically.
     */
    public String getAutoAckCondition();

    /**
     * A text describing this APF, as APCMBean.getDescription describes its circuit.
     */
    public String getDescription();
}
