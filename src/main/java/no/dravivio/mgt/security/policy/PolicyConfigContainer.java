package no.dravivio.mgt.security.policy;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.mgt.security.CollectionDefinition;
import no.dravivio.mgt.security.NegatablePermissionCollection;

import org.apache.commons.collections.Transformer;

/**
 * The policy of one principal name (the container id), as read from a
 * *.policy.xml config file. It holds
 * <ul>
 * <li>the function definitions ({@link CollectionDefinition}s), keyed by
 * function name, as the entities of the container;</li>
 * <li>the permissions granted, per principal class name;</li>
 * <li>imply transformers per permission class name: checking a permission
 * also checks each permission its transformers make from it.</li>
 * </ul>
 * Grants and transformers of included containers count as well.
 */
public class PolicyConfigContainer extends ConfigContainerImpl<CollectionDefinition>
{
    /**
     * Grants are kept per principal class name. Within each collection, negated permissions deny
     * what plain ones grant.
     */
    private Map<String, NegatablePermissionCollection> grants =
        new HashMap<String, NegatablePermissionCollection>();
    private Map<String, Collection<Transformer>> implyTransformers =
        new HashMap<String, Collection<Transformer>>();

    public PolicyConfigContainer() {
        super();
    }

    /**
     * Grants a permission to principals of the given class.
     */
    public synchronized void add(String roleClass, Permission permission) {
        // The first grant for a class creates its collection. Grants keep the order they were
        // added.
        NegatablePermissionCollection pc = grants.get(roleClass);
        if (pc == null) {
            pc = new NegatablePermissionCollection();
            grants.put(roleClass, pc);
        }
        pc.add(permission);
    }

    /**
     * Removes every permission granted to principals of the given class in
     * this container.
     */
    public synchronized void remove(String roleClass) {
        // Grants of included containers are not touched and still count in getPermissions.
        grants.remove(roleClass);
    }

    /**
     * Registers a transformer for permissions of the given class.
     */
    public synchronized void addImplyTransformer(String permissionClass, Transformer transformer) {
        Collection<Transformer> txs = implyTransformers.get(permissionClass);
        if (txs == null) {
            txs = new ArrayList<Transformer>();
            implyTransformers.put(permissionClass, txs);
        }
        txs.add(transformer);
    }

    /**
     * Returns the permissions granted to principals of the given class, here
     * and in the included containers.
     */
    public PermissionCollection getPermissions(String roleClass) {
        // A new collection is built on each call. An unknown class gives an empty collection that
        // implies nothing.
        NegatablePermissionCollection result = new NegatablePermissionCollection();
        addPermissions(roleClass, result);
        return result;
    }

    private void addPermissions(String roleClass, PermissionCollection to) {
        // The config is loaded before grants are read. The lock is held only while copying this
        // container's grants, not while walking the included ones.
        ensureInitialized();
        synchronized (this) {
            // Everything goes into one collection, so a negated permission from any container,
            // here or included, denies what the others grant.
            PermissionCollection pc = grants.get(roleClass);
            if (pc != null) {
                for (Enumeration<Permission> e = pc.elements(); e.hasMoreElements();) {
                    to.add(e.nextElement());
                }
            }
        }
        // Included containers are visited depth first, after this one. A container included twice
        // contributes twice, and containers of other types are skipped.
        for (Iterator<ConfigContainer<CollectionDefinition>> iter = getIncluded().iterator(); iter.hasNext();) {
            ConfigContainer<CollectionDefinition> parent = iter.next();
            if (parent instanceof PolicyConfigContainer) {
                ((PolicyConfigContainer)parent).addPermissions(roleClass, to);
            }
        }
    }

    /**
     * Returns the transformers for the class of the given permission, here
     * and in the included containers; an empty collection if there are none.
     */
    public Collection<Transformer> getImplyTransformers(Permission permission) {
        Collection<Transformer> result = new ArrayList<Transformer>();
        // Lookup is by exact class name, so transformers registered for a superclass are not found
        // for its subclasses.
        addImplyTransformers(permission.getClass().getName(), result);
        return result;
    }

    private void addImplyTransformers(String permissionClass, Collection<Transformer> to) {
        ensureInitialized();
        synchronized (this) {
            Collection<Transformer> txs = implyTransformers.get(permissionClass);
            if (txs != null) {
                to.addAll(txs);
            }
        }
        for (Iterator<ConfigContainer<CollectionDefinition>> iter = getIncluded().iterator(); iter.hasNext();) {
            ConfigContainer<CollectionDefinition> parent = iter.next();
            if (parent instanceof PolicyConfigContainer) {
                ((PolicyConfigContainer)parent).addImplyTransformers(permissionClass, to);
            }
        }
    }

    /**
     * Also drops the grants and transformers, which are read again with the
     * rest of the container.
     */
    public void clear() {
        // The fields are cleared under the same lock their readers take.
        synchronized (this) {
            grants.clear();
            implyTransformers.clear();
        }
        super.clear();
    }

}
