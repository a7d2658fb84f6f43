package no.dravivio.bs.fm.apc;

import no.dravivio.mgt.Mo;

/**
 * Management interface of an Alarm Processing Circuit.
 */
public interface APCMBean extends Mo {

    /**
     * Creates a parent-child relation for the circuit and each of its APFs.
     */
    public void createManagementRelations();

    /**
     * Removes any relations defined for this circuit.
     */
    public void deleteManagementRelations();

    /**
     * @return A text describing the circuit.
     */
    public String getDescription();
}
