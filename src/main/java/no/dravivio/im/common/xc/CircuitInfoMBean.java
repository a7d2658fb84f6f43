package no.dravivio.im.common.xc;

import no.dravivio.mgt.MBean;

/**
 * Interface for the CircuitInfo MBean
 *
 */
public interface CircuitInfoMBean extends MBean
{
    public static final String A_INFO_INDEX = "InfoIndex";

    public static final String A_CIRCUIT_INFO = "CircuitInfo";

    /**
     * Get the index of the CircuitInfo-entry.
     */
    public Integer getInfoIndex();

    /**
     * Get the CircuitInfo attribute
     */
    public String getCircuitInfo();

    /**
     * Set the CircuitInfo attribute.
     */
    public void setCircuitInfo(String circuitInfo);
}
