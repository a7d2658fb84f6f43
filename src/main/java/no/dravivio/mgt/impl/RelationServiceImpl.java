package no.dravivio.mgt.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.db.DBErrorException;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;
import no.dravivio.mgt.relation.InvalidRelationIdException;
import no.dravivio.mgt.relation.InvalidRelationTypeException;
import no.dravivio.mgt.relation.InvalidRoleValueException;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RelationServiceDB;
import no.dravivio.mgt.relation.RelationType;
import no.dravivio.mgt.relation.RelationTypeNotFoundException;
import no.dravivio.mgt.relation.Role;
import no.dravivio.mgt.relation.RoleNotFoundException;
import no.dravivio.mgt.relation.RoleTypeNotFoundException;
import no.dravivio.mgt.security.AxxAccessController;
import no.dravivio.mgt.security.MBeanPermission;

/**
 * This is the implementation class of the RelationService.
 */
public class RelationServiceImpl extends DefaultBaseService
        implements RelationService {

    private static Logger cat = Logger.getLogger();
    private MBeanContainer mbeanCont;

    /**
     * Constructor
     */
    public RelationServiceImpl() {
        // The no-argument form gives the service the name "RelationService"; the named constructor
        // stores nothing, so the name has no effect here.
        this("RelationService");
    }

    /**
     * Constructor
     */
    public RelationServiceImpl(String service_name) {
        // Empty
    }

    /**
     * Adds a relation type to the global relation database.
     * Database errors are logged and not propagated.
     *
     * @param the_relation_type
     *            the relation type to add.
     * @throws InvalidRelationTypeException
     *             if the relation type is not well formed.
     */
    public void addRelationType(RelationType the_relation_type) throws InvalidRelationTypeException {
        try {
            // A null RID selects the global relation database, because relation types are shared
            // across all resources.
            RelationServiceDB relDB = getRelationDB(null);
            relDB.addRelationType(the_relation_type);
        } catch (DBErrorException ex) {
            cat.error("addRelationType caught DBErrorException", ex);
        }
    }

    /**
     * Creates a relation between two MBeans and stores it in the relation database.
     * The relation is marked transient if either of the role values is a transient MBean.
     * Database errors are logged and not propagated.
     *
     * @param the_relation_id Unique ID of the relation.
     * @param relTypeName     Name of the relation type.
     * @param roleName1       Name of the first role.
     * @param roleValue1      MOID of the first role value.
     * @param roleName2       Name of the second role.
     * @param roleValue2      MOID of the second role value.
     * @return the supplied relation ID.
     * @throws IllegalArgumentException if any argument is null.
     */
    public String createRelation(String the_relation_id, String relTypeName, String roleName1, MOID roleValue1,
                                 String roleName2, MOID roleValue2) throws RoleTypeNotFoundException, RoleNotFoundException,
            RelationTypeNotFoundException, InvalidRoleValueException, InvalidRelationIdException {
        try {

            // All six arguments are checked before any Role or Relation is built, so a partly
            // built relation is never stored.
            if (the_relation_id == null || relTypeName == null || roleName1 == null || roleValue1 == null
                    || roleName2 == null || roleValue2 == null) {
                throw new IllegalArgumentException("Wrong args");
            }

            // Turn the MOIDs into Roles and create the relation
            Role roleA = new Role(roleName1, roleValue1);
            Role roleB = new Role(roleName2, roleValue2);
            Relation relation = new Relation(the_relation_id, relTypeName, roleA, roleB);

            MBeanContainer mbeanContainer = getMBeanContainer();
            // One transient end is enough to make the whole relation transient.
            if (mbeanContainer.isTransientMBean(roleValue1) || mbeanContainer.isTransientMBean(roleValue2)) {
                relation.setTransient(true);
            }

            // Relations whose two MBeans share a resource go to that resource's database; all
            // others go to the global one.
            RelationServiceDB relDB = getRelationDB(roleValue1, roleValue2);
            relDB.addRelation(relation);

        } catch (DBErrorException ex) {
            String msg = "createRelation caught DBErrorException: " + ex.getMessage();
            cat.error(msg, ex);
        }

        // The ID is returned even when the database write failed and was only logged, so a
        // returned ID does not prove the relation was stored.
        return the_relation_id;
    }

    /**
     * Finds the relations in which the MBean {@code mbname} is involved in the
     * given role (or in any role if {@code roleName} is null).
     * If a subject is present, relations referencing MBeans the caller may not
     * read are left out.
     *
     * @param mbname      The MOID of the MBean to check.
     * @param relTypeName Name of the relation type (it can be null).
     * @param roleName    The name of the role to check.
     * @return A map of the relations in which the MBean is involved, keyed by
     *         relation ID; null if a database error occurred.
     * @throws IllegalArgumentException if the MOID or its class name is null.
     */
    public Map<String, Relation> findReferencingRelations(MOID mbname, String relTypeName, String roleName) {
        if (mbname != null && mbname.getClassname() != null) {
            Map<String, Relation> result = null;

            try {
                QueryPathElement[] elts = new QueryPathElement[2];
                // The query walks two steps: from mbname in the given role, then on through any
                // relation of the same type.
                elts[0] = new QueryPathElement(relTypeName, roleName, null, mbname, null);
                elts[1] = new QueryPathElement(relTypeName, null, null, null, null);
                QueryPath qp = new QueryPath(elts);

                MBeanContainer mbeanContainer = getMBeanContainer();
                MOIDList list = mbeanContainer.queryMBeans(qp);
                if (list != null) {
                    // Iterate through all hits and merge the relations found in each database
                    Iterator<MOID> moids = list.iterator();
                    while (moids.hasNext()) {
                        MOID moid = moids.next();
                        // Each hit may select a different database, so results from several
                        // databases are merged by relation ID, and a later database overwrites an
                        // earlier entry with the same ID.
                        RelationServiceDB db = getRelationDB(mbname, moid);
                        Map<String, Relation> dbResult = db.findReferencingRelations(mbname, relTypeName, roleName);
                        if (result == null) {
                            result = dbResult;
                        } else {
                            result.putAll(dbResult);
                        }
                    }
                }

                // Check for ACL
                if (result == null) {
                    // An empty map is returned when nothing was found, so callers get null only
                    // after a database error.
                    result = Collections.emptyMap();
                } else if (SubjectUtil.hasSubject()) {
                    // Find the MBeans involved in these relations and check access
                    Iterator<Relation> iter = result.values().iterator();
                    while (iter.hasNext()) {
                        Relation relation = iter.next();
                        Map<MOID, String> relations = relation.getReferencedMBeans();
                        Iterator<MOID> iter2 = relations.keySet().iterator();
                        while (iter2.hasNext()) {
                            MOID moid = iter2.next();
                            MBeanPermission perm = new MBeanPermission(moid, "read");
                            if (!AxxAccessController.getAccessController().isAllowed(perm)) {
                                // You cannot know about this relation, remove it
                                iter.remove();
                                // One unreadable MBean removes the whole relation, and the break
                                // stops the inner loop from visiting a relation that was already
                                // removed.
                                break;
                            }
                        }
                    }

                }
            } // try
            catch (DBErrorException ex) {
                cat.error("findReferencingRelations got DBErrorException." + ex.getMessage());
            }
            // After a DBErrorException, result may be null, or may hold a partial merge from the
            // databases read before the failure.
            return result;
        } else {
            throw new IllegalArgumentException("instance.classname cannot be null");
        }
    }

    /**
     * Removes the given relations from the relation service.
     *
     * @param relation the relations to remove, keyed by relation ID
     * @throws RelationNotFoundException if a relation is not found
     */
    public void removeRelation(Map<String, Relation> relation) throws RelationNotFoundException {
        Iterator<Relation> iter = relation.values().iterator();
        while (iter.hasNext()) {
            Relation r = iter.next();
            String id = r.getId();
            Role[] roles = r.getRole();

            // The database is chosen from the first two roles in the same way createRelation chose
            // it, so the relation is looked up where it was stored.
            RelationServiceDB db = getRelationDB(roles[0].getRoleValue(), roles[1].getRoleValue());
            db.removeRelation(id);
        }
    }

    private boolean isInstanceOf(MOID name, String[] className) {
        // This looks up the ManagementServer on every call, once for each candidate MBean.
        ManagementServer ms = (ManagementServer) ServiceLocator.getInstance().lookup(
                "ManagementServer", true);
        for (int i = 0; i < className.length; i++) {
            if (ms.isInstanceOf(name, className[i])) {
                return true;
            }
        }
        return false;
    }

    public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole, MOID fromInstance,
                                                String toRole, String[] toClass, int maxDepth) throws RelationNotFoundException {
        // Recursion starts at depth 0, so a maxDepth of 0 or less returns an empty array.
        return getReferencedMBeans(relTypeName, fromRole, fromInstance, toRole, toClass, maxDepth, 0);
    }

    private RelationResult[] getReferencedMBeans(String relTypeName, String fromRole, MOID fromInstance,
                                                 String toRole, String[] toClass, int maxDepth, int currentDepth) throws RelationNotFoundException {
        List<RelationResult> result = new ArrayList<RelationResult>();

        try {
            if (currentDepth < maxDepth) {
                QueryPathElement[] elts = new QueryPathElement[2];
                elts[0] = new QueryPathElement(relTypeName, fromRole, null, fromInstance, null, false);

                MOID toInstance = null;
                boolean hasWildcard = false;

                // Replace null toClasses with a wildcard and see if any of them is a wildcard.
                // If so, every MBean found is accepted without class filtering.
                for (int i = 0; i < toClass.length; i++) {
                    // This writes back into the caller's toClass array, so a null entry stays "*"
                    // after the call.
                    if (toClass[i] == null) {
                        toClass[i] = "*";
                    }
                    if (toClass[i].equals("*")) {
                        hasWildcard = true;
                    }
                }

                // Every class is queried here; filtering by toClass is done on the results, not in
                // the query.
                toInstance = new MOID("*", null, null);
                elts[1] = new QueryPathElement(relTypeName, null, toRole, toInstance, null, false);
                QueryPath qp = new QueryPath(elts);

                MBeanContainer mbeanContainer = getMBeanContainer();
                MOIDList list = mbeanContainer.queryMBeans(qp);
                if (list != null) {
                    int i = 0;
                    Iterator<MOID> moids = list.iterator();
                    while (moids.hasNext()) {
                        MOID moid = moids.next();

                        // Accept the match if hasWildcard is set or it matches the supplied toClass array.
                        // Otherwise call getReferencedMBeans recursively from this MBean to find
                        // matches further down, up to maxDepth.
                        if (hasWildcard || isInstanceOf(moid, toClass)) {
                            RelationServiceDB relDB = getRelationDB(fromInstance, moid);
                            if (relDB != null) {
                                try {
                                    Relation rel = relDB.getRelation(relTypeName, fromInstance, fromRole, moid, toRole);
                                    // The result records the role that the matched MBean plays in
                                    // the relation.
                                    RelationResult rr = new RelationResult(rel, rel.getRole(moid));
                                    result.add(rr);
                                } catch (RelationNotFoundException ex) {
                                    // Match not found, ignore and try to find another.
                                }
                            }
                        } else {
                            // A non-matching MBean becomes the new start point, so a search with
                            // maxDepth 3 can reach matches three hops away, and each level filters
                            // its own results.
                            RelationResult[] rr = getReferencedMBeans(relTypeName, fromRole, moid, toRole,
                                    toClass, maxDepth, currentDepth + 1);
                            for (int k = 0; k < rr.length; k++) {
                                result.add(rr[k]);
                            }
                        }
                        i++;
                    }
                }
            }
        } // try
        catch (DBErrorException t) {
            cat.warn("getReferencedMBEans from " + fromInstance + " failed", t);
        }

        // Remove results from result the client does not have read premissions on
        if (SubjectUtil.hasSubject()) {
            ListIterator<RelationResult> iter = result.listIterator();
            while (iter.hasNext()) {
                RelationResult rr = iter.next();
                MBeanPermission perm = new MBeanPermission(rr.getMOID(), "read");
                if (!AxxAccessController.getAccessController().isAllowed(perm)) {
                    iter.remove();
                }
            }
        }

        return result.toArray(new RelationResult[result.size()]);
    }


    public RelationResult[] getReferencedMBeans(String the_relType, String the_fromRole, MOID the_fromMbean,
                                                String the_toRole,
                                                String the_to_mbeans)
            throws RelationNotFoundException {
        if (the_to_mbeans == null) {
            // A null target class means "*", so no class filtering is applied.
            the_to_mbeans = "*";
        }
        return getReferencedMBeans(the_relType, the_fromRole, the_fromMbean, the_toRole,
                new String[]{the_to_mbeans}, 1);
    }

    /**
     * Return an instance of a RelationServiceDB, based on the RIDs of the supplied MOIDs.
     * If both MOIDs belong to the same ManagedResource, that resource's database is returned;
     * otherwise a reference to the global database is returned.
     */
    private RelationServiceDB getRelationDB(MOID moid1, MOID moid2) {
        RelationServiceDB result = null;
        RID rid1 = moid1.getResourceId();
        RID rid2 = moid2.getResourceId();
        // A null rid1 always falls back to the global database, even when rid2 is also null.
        if (rid1 != null && rid1.equals(rid2)) {
            // They are both from the same resource, fetch the RelationDB of that resource
            result = getRelationDB(rid1);
        } else {
            // They are not from the same resource, use global RelationDB
            result = getRelationDB(null);
        }
        return result;
    }

    /**
     * Fetch and return the RelationDB connected to ManagedResource denoted by
     * supplied RID, or null if there is no such resource.
     */
    private RelationServiceDB getRelationDB(RID rid) {
        RelationServiceDB result = null;

        MBeanContainer mbeanContainer = getMBeanContainer();
        // If no resource matches, the method returns null, and the callers that use the result
        // without a null check would throw NullPointerException.
        ManagedResource mres = mbeanContainer.getMResource(rid);
        if (mres != null) {
            result = mres.getRelationDB();
        }
        return result;
    }

    /**
     * Returns a reference to the MBeanContainer, looking it up on first use.
     */
    private MBeanContainer getMBeanContainer() {
        // The container is looked up once and then cached; the name is taken from the
        // "MBeanContainer" property, with that same name as the default.
        if (mbeanCont == null) {
            String contServerName = getProperties().
                    getProperty("MBeanContainer", "MBeanContainer");
            ServiceLocator locator = ServiceLocator.getInstance();
            mbeanCont = (MBeanContainer) locator.lookup(contServerName, true);
        }
        return mbeanCont;
    }

    public RelationType getRelationType(String relTypeName) throws RelationTypeNotFoundException {
        // Relation types live only in the global database, matching addRelationType.
        RelationServiceDB relDB = getRelationDB(null);
        RelationType type = relDB.getRelationType(relTypeName);
        return type;
    }


    /**
     * Alternative signature of getReferencedMBeans, retrieving all referenced MBeans
     * of given role from the MBean specified as parameter fromInstance. 
     * 
     * @param fromInstance The MBean we start searching from
     * @param fromRole The role we assume fromInstance is connected to; "parent" if null.
     * @param toRole The role we want to find links in; "child" if null.
     * @param toClass Optional type filter, which retrieved MBeans have to match. If <code>toClass==null</code>
     * no filters are applied.
     * @return MBeans referenced as with array of MOIDs.
     */
    public MOID[] getReferencedMBeans(MOID fromInstance, String fromRole, String toRole, String toClass) {
        try {
            if (fromRole == null) {
                fromRole = "parent";
            }
            if (toRole == null) {
                toRole = "child";
            }
            RelationResult[] referencedMBeans = getReferencedMBeans(null, fromRole, fromInstance, toRole,
                    toClass);
            MOID[] result = new MOID[referencedMBeans.length];
            
            for (int i = 0; i < referencedMBeans.length; i++) {
                result[i] = referencedMBeans[i].getMOID();
            }
            
            return result;
        } catch (RelationNotFoundException e) {
            // The checked exception is wrapped in an unchecked one, so this signature declares no
            // checked exceptions.
            throw new AxxRuntimeException("RelationNotFoundException thrown in getReferencedMBeans");
        }
    }
}
