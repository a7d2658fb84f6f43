package no.dravivio.mgt.query_new;

import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.deploy.InstanceDef;
import no.dravivio.mgt.query.QueryPath;

/**
 * Loads the instances of one class of a managed resource, bringing the container DB in step
 * with the resource. Created by {@link SynchLoaderManager} from an instance definition.
 */
public interface InstanceLoader {

    /**
     * Sets the resource the loader loads from.
     */
    public void setManagedResource(ManagedResource managedResource);

    /**
     * Sets the definition the loader was created from.
     */
    public void setInstanceDefinitions(InstanceDef instanceDef);

    /**
     * Answers a query for instances of the class of the loader.
     */
    public MOIDList queryMBeans(QueryPath qp);
}
