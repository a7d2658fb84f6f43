/*
 * Serves as the base for ISynchLoader implementations. It keeps a table of registered query
 * patterns and a ManagedResource, and every database helper reaches the container DB or the
 * relation DB through that resource, so a resource must be set before any helper runs.
 * defaultDBQuery answers a query from one of the two stores, chosen by the shape of the query
 * path. The protected helpers create, delete, relate and walk objects along parent-child links,
 * using the fixed relation type and roles below. clone gives the copy its own pattern table but
 * leaves the resource shared.
 */
package no.dravivio.mgt.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.RelationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationServiceDB;
import no.dravivio.mgt.relation.RelationUtil;

/**
 * Convinient superclass for allmost any kind of SynchLoader. This implementation
 * supports simple managment of patterns and simple relation querying.
 */
public abstract class Loader
    implements ISynchLoader {

    /**
     * A single logger named "SynchLoader" is shared by every loader instance.
     */
    static Logger log = Logger.getLogger("SynchLoader");
    /**
     * One shared wildcard element, used by registerPattern when a class name is null.
     */
    public static final QueryPathElement ANY = new AnyElement();
    /**
     * Keys are QueryPath.toPath() strings and values are the QueryPath objects, so paths with
     * equal strings occupy one entry.
     */
    protected Hashtable patterns;
    protected ManagedResource resource;
    /**
     * getSubtree and getChildren use this type and the two roles below to follow links from a
     * parent to its children.
     */
    protected final String REL_TYPE = "AXXRelation";
    protected final String PARENT_ROLE = "parent";
    protected final String CHILD_ROLE = "child";

    /**
     * Creates a new Loader.
     */
    public Loader() {
        // The table is built here so that patterns can be registered and listed before any
        // resource is set.
        patterns = new Hashtable();
    }

    /**
     * Creates a new Loader.
     *
     * @param res a resource
     */
    public Loader(ManagedResource res) {
        // this() runs first so that the pattern table exists before the resource is assigned.
        this();
        this.setResource(res);
    }

    /**
     * {@inheritDoc}
     */
    public void setResource(ManagedResource res) {
        resource = res;
    }

    /**
     * {@inheritDoc}
     */
    public abstract MOIDList queryMBeans(QueryPath query);

    /**
     * This is the default implementation for the querying which uses the DB
     * subsystems to load data from the DB. The method is designed to be
     * overwritten by implementurs for SynchLoader in typically tree structured
     * informatin models.
     *
     */
    protected MOIDList defaultDBQuery(QueryPath query) {
        QueryPathElement[] path = query.getQueryPathElements();
        // The query is assumed to have at least one element, because an empty path array would
        // throw here.
        QueryPathElement first = path[0];

        int qsize = path.length;
        MOIDList result;

        // The container DB is used only for a one-element path with no relation type and no source
        // role. Any other path, such as a one-element path that has a relation type, goes to the
        // relation DB.
        if (qsize == 1 && (first.getRelationType() == null) && (first.getRoleFrom() == null)) {
            // Simple query

            MBeanContainerDB contDB = resource.getContainerDB();
            if (contDB == null) {
                // A missing container DB gives an empty list instead of an exception.
                log.debug("Unable to get containerDB for resource " + resource.getRID());
                return new MOIDList();
            }

            MOID moid = first.getElementMOID();

            // The null is cast to pick the find(MOID, QueryExp) overload. existsInDB uses the
            // QueryPath overload instead.
            result = contDB.find(moid, (QueryExp) null);
        } else {
            // Complex query...

            try {
                MOIDList list = new MOIDList();
                
                // The MOID of each relation result is added in the order the relation DB returns
                // them.
                RelationResult[] results =
                    resource.getRelationDB().queryMBeans(query);

                if (results != null && results.length > 0) {
                    for (int i = 0; i < results.length; i++) {
                        list.add(results[i].getMOID());
                    }
                }
                result = list;
            } catch (RelationNotFoundException rnfEx) {
                // Only RelationNotFoundException is caught, and it is turned into an empty result.
                // Other exceptions reach the caller.
                log.error("Error when trying to load MOIDs!", rnfEx);

                result = new MOIDList();
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public String[] getPatterns() {
        // With no patterns registered, the method returns a zero-length array. The order follows
        // Hashtable key enumeration, not the order of registration.
        String[] paths = new String[0];
        Vector allPaths = new Vector();
        Enumeration e = patterns.keys();

        while (e.hasMoreElements()) {
            allPaths.add(e.nextElement());
        }

        if (allPaths.size() > 0) {
            paths = new String[allPaths.size()];
            allPaths.copyInto(paths);
        }

        return paths;
    }

    /**
     * Registers a new pattern with subclasses which also provide their own
     * loading code for some specific MBean pattern.
     *
     */
    protected void registerPattern(QueryPath query) {
        // A later pattern whose path string matches an earlier one replaces it.
        patterns.put(query.toPath(), query);
    }

    /**
     * Register pattern which is an instance of the specified class.
     *
     */
    protected void registerPattern(String className) {
        // If className is null, the pattern holds only the ANY element and so matches any class.
        QueryPathElement elt1 = ANY;

        if (className != null) {
            elt1 = new QueryPathElement(null, null, null, new MOID(className, null, null), null);
        }

        QueryPath path = new QueryPath(new QueryPathElement[] { elt1 });
        registerPattern(path);
   }

    /**
     * Register a parent-child pattern.
     *
     */
    protected void registerPattern(String parentClass, String childClass) {
        // Each side falls back to ANY on its own. For example, registerPattern("A", null)
        // registers the path A followed by ANY.
        QueryPathElement elt1 = ANY;
        QueryPathElement elt2 = ANY;

        if (parentClass != null) {
            elt1 = new QueryPathElement(null, null, null, new MOID(parentClass, null, null), null);
        }

        if (childClass != null) {
            elt2 = new QueryPathElement(null, null, null, new MOID(childClass, null, null), null);
        }

        QueryPath path = new QueryPath(new QueryPathElement[] { elt1, elt2 });
        registerPattern(path);
    }

    /**
     * Removes all relations to Mo with MOID moid.
     *
     */
    protected void removeRelations(MOID moid) {
        RelationServiceDB relDB = resource.getRelationDB();

        // TODO:Should include role check (probably needs special SynchLoader)
        Map rels = relDB.findReferencingRelations(moid, null, null);

        Iterator iter2 = rels.values().iterator();
        Relation rel;

        // If removing one relation fails, the failure is logged and the loop moves on to the
        // remaining relations.
        while (iter2.hasNext()) {
            rel = (Relation) iter2.next();

            try {
                relDB.removeRelation(rel.getId());
            } catch (RelationNotFoundException e) {
                log.warn("Failed removing relation " + rel, e);
            }
        }
    }

    /**
     * Removes objects with MOIDs in the list toRemove from the
     * ContainerDB. All referencing relations are removed as well.
     *
     */
    protected void remove(Collection toRemove) {
        MBeanContainerDB conDB = resource.getContainerDB();

        Iterator iter = toRemove.iterator();

        MOID moid;

        while (iter.hasNext()) {
            moid = (MOID) iter.next();

            // For each MOID, the object is deleted first and its relations second.
            conDB.delete(moid);
            removeRelations(moid);
        }
    }

    /**
     * Creates a new instance for the specified MBean if one is not found
     * in the DB.
     *
     * @return the new Instance MOID or <CODE>null</CODE> if an MOID was not
     *         created because it already exists in the DB.
     */
    protected MOID createInDBIfNotExists(MOID moid) throws MBeanException {
        MOID result = null;

        // A null result tells the caller that the object already existed and nothing was created.
        if (!existsInDB(moid)) {
            result = createInDB(moid);
        }

        return result;
    }

    protected MOID createInDB(MOID moid) throws MBeanException {
        Mo mo = resource.getContainerDB().create(moid);
        return mo.getId();
    }

    protected void deleteFromDB(MOID moid) {
        resource.getContainerDB().delete(moid);
    }

    protected boolean existsInDB(MOID moid) {
        // The object counts as present when the lookup returns a non-empty list.
        MOIDList list = resource.getContainerDB().find(moid, (QueryPath) null);
        return !list.isEmpty();
    }

    protected void addRelation(MOID parent, MOID child) throws MBeanException,
        RelationException {
        
        resource.getRelationDB().addRelation(RelationUtil.getParentChildRlation(parent, child));
    }

    protected MOIDList getSubtree(MOID topMoid) {
        return getSubtree(topMoid, true);
    }

    /**
     * Walks the parent-child links recursively. Each descendant's list is gathered before the node
     * itself is added, so the root comes last. For example, with A→B→C, getSubtree(A) takes C's
     * list, then B, and finally adds A.
     */
    protected MOIDList getSubtree(MOID topMoid, boolean includeRoot) {
        MOIDList retval = new MOIDList();

        try {
            RelationResult[] results =
                resource.getRelationDB()
                        .getReferencedMBeans(REL_TYPE, PARENT_ROLE, topMoid, CHILD_ROLE, "*");

            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    // The one-argument overload passes includeRoot as true, so each child is
                    // included in its own subtree.
                    MOIDList grandChilds = getSubtree(results[i].getMOID());
                    retval.add(grandChilds);
                }
            }
        } catch (RelationNotFoundException rnfEx) {
            // If the lookup fails, the error is logged, but the root is still added when
            // includeRoot is set.
            log.error("Error when trying to load MOIDs!", rnfEx);
        }

        if (includeRoot) {
            retval.add(topMoid);
        }

        return retval;
    }

    /**
     * Unlike getSubtree, this goes down only one level and never includes topMoid itself.
     */
    protected MOIDList getChildren(MOID topMoid) {
        MOIDList retval = new MOIDList();

        try {
            RelationResult[] results =
                resource.getRelationDB()
                        .getReferencedMBeans(REL_TYPE, PARENT_ROLE, topMoid, CHILD_ROLE, "*");

            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    retval.add(results[i].getMOID());
                }
            }
        } catch (RelationNotFoundException rnfEx) {
            log.error("Error when trying to load MOIDs!", rnfEx);
        }

        return retval;
    }

    protected boolean foundInstance(String cn, String oid) {
        // The MOID is built with the resource's RID. The method returns true when at least one
        // stored object matches.
        return resource.getContainerDB().find(new MOID(cn, oid, resource.getRID()), (QueryExp) null)
                       .size() != 0;
    }

    protected void performRollback(ArrayList moidlist) {
        Iterator iter = moidlist.iterator();

        while (iter.hasNext()) {
            MOID toDelete = (MOID) iter.next();
            try {
                // Any exception is logged and the loop continues, so a single failed delete does
                // not stop the rollback of the remaining MOIDs.
                resource.getContainerDB().delete(toDelete);
            } catch (Exception ex) {
                log.error(ex.getClass().getName() + "caught when rolling back. MOID=" +
                          toDelete.toString(), ex);
            }
        }
    }

    public Object clone() {
        Loader copy;

        try {
            // super.clone copies fields shallowly, so the copy and the original share the same
            // resource.
            copy = (Loader) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new EnvironmentException("Clone failed");
        }

        // The copy gets its own table, so patterns registered on either loader do not reach the
        // other. The QueryPath values themselves are still shared.
        copy.patterns = new Hashtable(patterns);

        return copy;
    }
}
