package no.dravivio.mgt.query_new;

import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.deploy.RelationDef;
import no.dravivio.mgt.query.QueryPath;

/**
 * Loads the objects related by one relation of a managed resource, bringing the container DB
 * and relation DB in step with the resource. Created by {@link SynchLoaderManager} from a
 * relation definition.
 */
public interface RelationLoader {

    /**
     * Sets the resource the loader loads from.
     */
    public void setManagedResource(ManagedResource managedResource);

    /**
     * Sets the definition the loader was created from.
     */
    public void setRelationDefinitions(RelationDef relationDef);

    /**
     * Answers a query following the relation of the loader.
     */
    public MOIDList queryMBeans(QueryPath qp);

    /**
     * Tells whether a change of the attribute changes the relations of the loader, so that
     * the objects must be loaded again.
     */
    public boolean isTreeEffectingAttribute(String attribute);
}
