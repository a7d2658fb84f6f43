package no.dravivio.mgt.query_new;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.deploy.InstanceDef;

/**
 * Base of the instance loaders: holds the managed resource and the instance definition.
 */
public abstract class AbstractInstanceLoader implements InstanceLoader {

    private InstanceDef instanceDef;
    private ManagedResource managedResource;

    public void setManagedResource(ManagedResource managedResource) {
        this.managedResource = managedResource;
    }

    protected ManagedResource getManagedResource() {
        return managedResource;
    }

    /**
     * Sets the instance definition and calls {@link #handleAttributesHook()}.
     */
    public void setInstanceDefinitions(InstanceDef instanceDef) {
        this.instanceDef = instanceDef;
        // The definition is assigned first so that the hook can read it through getAttributes and
        // getClassName.
        handleAttributesHook();
    }

    /**
     * Returns the name of the class whose instances the loader loads.
     */
    public String getClassName() {
        // Throws NullPointerException until setInstanceDefinitions has been called.
        return instanceDef.getClassName();
    }

    /**
     * Returns the attributes of the instance definition.
     */
    public AttributeList getAttributes() {
        return instanceDef.getAttributeList();
    }

    /**
     * Called when the instance definition is set, for subclasses to read its attributes.
     */
    protected void handleAttributesHook() {
    }

    /**
     * Returns the RID of the managed resource.
     */
    protected RID getRID() {
        // Needs setManagedResource first; otherwise the resource is null and this throws
        // NullPointerException.
        return getManagedResource().getRID();
    }

    /**
     * Returns the container DB of the managed resource.
     */
    protected MBeanContainerDB getMBeanContainerDB() {
        return getManagedResource().getContainerDB();
    }
}
