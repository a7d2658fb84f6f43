package no.dravivio.im.common.pm;

import no.dravivio.mgt.ManagedResource;

/**
 * Collects PM data of one kind from an equipment. The collectors for each PM class are named, per
 * equipment type, in the "pmcollectors" configuration and are made with their public no-argument
 * constructor; {@link PMDataCollector} tries them in order until one succeeds.
 */
public abstract class AbstractCollector {

    /**
     * Collects the data asked for.
     *
     * @param pqs what to collect
     * @param resource the equipment to collect from
     * @return the PM data, by monitored object
     * @throws PMDataException if this collector cannot collect the data
     */
    public abstract PMDataCollectorResult getData(PMQuerySettings pqs, ManagedResource resource) throws PMDataException;
}
