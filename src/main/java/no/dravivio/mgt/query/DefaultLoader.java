package no.dravivio.mgt.query;

import no.dravivio.mgt.MOIDList;

/**
 * Answers the queries of a {@link LoaderManager} that no synch loader has a pattern for.
 */
public interface DefaultLoader {

    /**
     * Returns the MOIDs of the objects the query finds.
     */
    public MOIDList queryMBeans(QueryPath query);
}
