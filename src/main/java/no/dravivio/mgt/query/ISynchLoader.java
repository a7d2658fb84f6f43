package no.dravivio.mgt.query;

import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;

/**
 * Loads the managed objects of a managed resource that match the query patterns it has,
 * bringing the container DB in step with the resource. Used by {@link LoaderManager}.
 */
public interface ISynchLoader extends Cloneable {

    /**
     * Sets the resource the loader loads from.
     */
    public void setResource(ManagedResource res);

    /**
     * Answers a query matching one of the patterns of the loader.
     */
    public MOIDList queryMBeans(QueryPath query);

    /**
     * Returns the patterns of the queries the loader answers, in the form of
     * {@link QueryPath#toPath()}.
     */
    public String[] getPatterns();

    /**
     * Declared public so callers outside the package can copy a loader; Cloneable lets
     * Object.clone succeed in implementations that call it.
     */
    public Object clone();
}
