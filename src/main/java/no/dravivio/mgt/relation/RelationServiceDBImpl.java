/*
 * Keeps relations and relation types in memory and answers role-based lookups over them. Relations
 * are indexed by id and by type name in two maps kept in step. Types live in a third map.
 * State-changing and lookup methods synchronize on this object, while the listener list has its
 * own lock. Adding or removing a relation sends a notification to the handler found in init and
 * then to local listeners, so init must run before those calls. queryMBeans turns a query path
 * into arguments for getReferencedMBeans, which filters the result of findReferencingRelations by
 * the role opposite the given instance.
 */
package no.dravivio.mgt.relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

import org.apache.commons.collections4.MultiMap;
import org.apache.commons.collections4.map.MultiValueMap;

public class RelationServiceDBImpl implements RelationServiceDB {
    private static Logger cat = Logger.getLogger();

    /**
     * Guarded by its own monitor, not by this object, so listeners can be added or removed while a
     * synchronized relation method runs.
     */
    private Collection<NotificationListener> notifListeners = new ArrayList<NotificationListener>();
    private Map<String, RelationType> relTypes = new HashMap<String, RelationType>();
    /**
     * Maps a type name to the collection of relations of that type. Every relation in relations
     * must also appear here under its own type name, and addRelation and removeRelation update
     * both maps together.
     */
    private MultiMap typedRelations = new MultiValueMap();
    private Map<String, Relation> relations = new HashMap<String, Relation>();

    private NotificationHandler notifHandler;

    /**
     * (From the ReplationServiceDB interface.)
     * Set the properties.  Currently this includes: NotificationHandler, the name of
     * the notifhandler to use, which we will only send notifications to on write
     * operations.
     */
    @Override
    public void init(Properties properties) {
        // The property holds the service name to look up, and both the property key and the
        // default value are "NotificationHandler".
        String handlerName = properties.getProperty("NotificationHandler", "NotificationHandler");
        ServiceLocator locator = ServiceLocator.getInstance();
        // A failed lookup is only logged, so init does not throw and notifHandler stays null.
        notifHandler = (NotificationHandler) locator.lookup(handlerName, true);
        if (notifHandler == null) {
            cat.error("NotificationHandler '" + handlerName + "' not found");
        }
    }


    @Override
    public synchronized void addRelation(Relation rel) throws InvalidRelationIdException {

        String relId = rel.getId();
        String typeName = rel.getRelationTypeName();

        // if ID exists, reject it when both role values are the same
        if (relations.containsKey(relId)) {
            Relation old = relations.get(relId);
            // A reused id with different role values replaces the old relation in both maps.
            if (old.getRole()[0].getRoleValue().equals(rel.getRole()[0].getRoleValue()) &&
                    old.getRole()[1].getRoleValue().equals(rel.getRole()[1].getRoleValue())) {
                throw new InvalidRelationIdException("Duplicate relation id " + relId);
            }
            // Removes the old relation under the old relation's own type name, because the
            // replacement may belong to a different type and would otherwise leave a stale entry
            // in the typed index.
            typedRelations.removeMapping(old.getRelationTypeName(), old);
        }

        // Overwrites any old entry with the same id, so the id map and the typed index end up
        // holding the same relation object.
        relations.put(relId, rel);
        typedRelations.put(typeName, rel);

        // fire notif
        RelationCreatedNotification rcn =
                new RelationCreatedNotification(rel.getId(), 1L, rel);
        // Runs after both maps are updated, so a failed send is logged but does not undo the add.
        // Both sends share one try, so an exception from the external handler means local
        // listeners are not notified.
        try {
            notifHandler.handleNotification(rcn, null);
            fireLocalNotification(rcn);
        } catch (Exception e) {
            cat.error("Error when sending " + rcn, e);
        }
    }

    /**
     * Type names must be unique; a repeated name throws and leaves the existing type in place.
     */
    @Override
    public synchronized void addRelationType(RelationType type) throws InvalidRelationTypeException {
        String relTypeName = type.getName();
        if (relTypes.containsKey(relTypeName)) {
            String msg = "Relation " + relTypeName + " allready exists";
            throw new InvalidRelationTypeException(msg);
        }
        relTypes.put(relTypeName, type);
    }


    /**
     * LEGACY METHOD - RelationResults are now returned from getReferencedMBeans
     */
    @Override
    @Deprecated
    public Map<MOID, String> findReferencedMBeans(String relationId) throws RelationNotFoundException {
        Relation relation = getRelation(relationId);
        return relation.getReferencedMBeans();
    }

    /**
     * Replacement for findReferencedMBeans
     */
    @Override
    public RelationResult[] queryMBeans(QueryPath qp) throws RelationNotFoundException {

        // intelligently parse the querypath into meaningful params for getReferencedMBeans
        String toRole = null;
        String toClass = null;
        MOID toMoid = null;

        // For example, a path [A, B] takes the instance, relation type and from-role from A, and
        // the to-role and to-class from B. A one-element path leaves toRole and toClass null,
        // which getReferencedMBeans treats as wildcards.
        QueryPathElement[] elts = qp.getQueryPathElements();
        QueryPathElement elt1 = elts[0];
        QueryPathElement elt2 = (elts.length > 1 ? elts[1] : null);

        // get method params from querypath
        MOID instance = elt1.getElementMOID();
        String type = elt1.getRelationType();
        String fromRole = elt1.getRoleFrom();
        if (elt2 != null) {
            toRole = elt2.getRoleTo();
            toMoid = elt2.getElementMOID();
            // A second element without a MOID becomes the "*" class wildcard, so any class
            // matches.
            toClass = (toMoid == null ? "*" : toMoid.getClassname());
        }

        RelationResult[] result = getReferencedMBeans(type, fromRole, instance, toRole, toClass);
        return result;
    }


    /**
     * Find related MBean instances from the given relation and role.  This method assumes
     * a relation of exactly two roles.
     *
     * @param relTypeName - The relation type ID, or * for all relation types
     */
    @Override
    public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole, MOID fromInstance, String toRole, String toClass) throws RelationNotFoundException {
        // Both null and "*" mean no filter on that side.
        boolean allToRoles = (toRole == null || toRole.equals("*"));
        boolean allToClasses = (toClass == null || toClass.equals("*"));

        ArrayList<RelationResult> result = new ArrayList<RelationResult>();

        // Selection by type and by from-role happens there; this method only filters on the
        // opposite side of each relation.
        Map<String, Relation> relMap = findReferencingRelations(fromInstance, relTypeName, fromRole);
        Iterator<Relation> relIter = relMap.values().iterator();
        while (relIter.hasNext()) {
            Relation rel = relIter.next();
            // The role of the other member, relative to fromInstance, in the two-role relation.
            Role opposing = rel.getOpposingRole(fromInstance);

            // check whether role/class match
            if (!(allToRoles || opposing.getName().equals(toRole)) ||
                    !(allToClasses || opposing.getRoleValue().getClassname().equals(toClass))) {
                // For example, with toRole "*" and toClass "Port", a relation is kept only when
                // the opposite role's MOID has class name "Port".
                continue;
            }

            RelationResult elt = new RelationResult(rel, opposing);//by virtue of the Role, also contains the info of the instance
            result.add(elt);
        }
        RelationResult[] returnArray = result.toArray(new RelationResult[result.size()]);
        return returnArray;
    }


    /**
     * Find all relations containing the given instance, and (if non-null) role.
     *
     * @param roleName - The role the instance must have in the relation
     */
    @Override
    public synchronized Map<String, Relation> findReferencingRelations(MOID instance, String relTypeName, String roleName) {
        // A null instance means relations are not filtered by member. A null or "*" role or type
        // name means no filter on that field.
        boolean allRoles = (roleName == null || roleName.equals("*"));
        boolean allTypes = (relTypeName == null || relTypeName.equals("*"));

        HashMap<String, Relation> result = new HashMap<String, Relation>();

        Collection<Relation> rels;
        if (allTypes) {
            rels = relations.values();

        } else {
            // A type with no relations is absent from the typed index, so a null result is treated
            // as an empty collection.
            rels = (Collection<Relation>) typedRelations.get(relTypeName);
            if (rels == null) {
                rels = Collections.emptyList();
            }
        }

        Iterator<Relation> iter = rels.iterator();
        while (iter.hasNext()) {
            Relation relation = iter.next();

            Map<MOID, String> beanMap = relation.getReferencedMBeans();

            // Checked against the relation's MOID-to-role-name map, so only relations that
            // reference the instance go further.
            if (instance != null && !beanMap.containsKey(instance)) {
                continue;
            }

            String relId = relation.getId();

            if (allRoles) {
                result.put(relId, relation);
                continue;
            }

            // The role name that the instance plays in this relation, which must equal roleName
            // exactly.
            String rName = beanMap.get(instance);
            if (rName.equals(roleName)) {
                result.put(relId, relation);
            }
        }

        // The result is a new map keyed by relation id, so callers can iterate it after the lock
        // is released.
        return result;
    }

    /**
     * Get relationtypes.
     */
    @Override
    public synchronized Collection<RelationType> getAllRelationTypes() {
        return relTypes.values();
    }


    /**
     * Get the relation with the specified relationId.  If no relation with the given
     * relationId is found, this method will throw a RelationNotFoundException.
     */
    @Override
    public synchronized Relation getRelation(String relId) throws RelationNotFoundException {
        // A null id gives IllegalArgumentException rather than RelationNotFoundException, so
        // callers can tell a bad argument from a missing relation.
        if (relId == null) {
            throw new IllegalArgumentException("relationId cannot be null!");
        }

        Relation result = relations.get(relId);
        if (result == null) {
            throw new RelationNotFoundException(relId);
        }
        return result;
    }

    /**
     * Alternate find relation-method, by instance and role.  Roles can be set to "*"
     *
     * @param relType - The relation type ID, or * for all relation types
     */
    @Override
    public synchronized Relation getRelation(String relType, MOID moid1, String role1, MOID moid2, String role2)
            throws RelationNotFoundException {


        boolean allToRoles = role2 == null || role2.equals("*");
        boolean allFromRoles = role1 == null || role1.equals("*");

        Relation result = null;
        // "*" is turned into null so that both spellings search every relation.
        if ("*".equals(relType)) {
            relType = null;
        }

        Collection<Relation> search;
        if (relType != null) {
            search = (Collection<Relation>) typedRelations.get(relType);
        } else {
            search = relations.values();
        }

        // An unknown type name gives a null collection, which leads to RelationNotFoundException
        // below.
        if (search != null) {
            Iterator<Relation> rels = search.iterator();
            while (rels.hasNext()) {
                Relation rel = rels.next();
                try {
                    // && binds tighter than ||, so each side matches when its role is a wildcard
                    // and the relation references the MOID, or when the MOID equals what getRole
                    // returns for the named role. When the wildcard branch fails, getRole is
                    // called with "*" or null, and any RoleNotFoundException just skips this
                    // relation.
                    if ((allFromRoles && rel.getReferencedMBeans().containsKey(moid1) ||
                            moid1.equals(rel.getRole(role1))) &&
                            (allToRoles && rel.getReferencedMBeans().containsKey(moid2) ||
                                    moid2.equals(rel.getRole(role2)))) {
                        // The first match in iteration order wins. Without a type, the search runs
                        // over HashMap values, so which of several matches is returned is not
                        // defined.
                        result = rel;
                        break;
                    }
                } catch (RoleNotFoundException e) {
                    // Ignore if role is missing, since this will not match
                }
            }
        }
        if (result == null) {
            throw new RelationNotFoundException("No relation matching criterias");
        }
        return result;
    }

    /**
     * Get a specific relation type.
     */
    @Override
    public synchronized RelationType getRelationType(String relTypeName) throws RelationTypeNotFoundException {
        RelationType result = relTypes.get(relTypeName);
        if (result == null) {
            throw new RelationTypeNotFoundException(relTypeName);
        }
        return result;
    }

    /**
     * Remove the relation with the specified relationId.
     *
     * @throws no.dravivio.mgt.relation.RelationNotFoundException
     */
    @Override
    public synchronized void removeRelation(String relId) throws RelationNotFoundException {

        // Throws before anything changes if the id is unknown.
        Relation rel = getRelation(relId);
        String relTypeName = rel.getRelationTypeName();

        // remove
        typedRelations.removeMapping(relTypeName, rel);
        // The relation is removed from the typed index and the id map before either notification
        // is sent, and a failed send is only logged.
        relations.remove(relId);

        // fire notif
        RelationDeletedNotification rd = new RelationDeletedNotification(rel.getId(), 1L, rel);
        try {
            notifHandler.handleNotification(rd, null);
            fireLocalNotification(rd);
        } catch (Exception e) {
            cat.error("Error when sending " + rd, e);
        }
    }

    /**
     * Remove a specific relation type and all relations of that type.
     *
     * @throws no.dravivio.mgt.relation.RelationTypeNotFoundException
     */
    @Override
    public synchronized void removeRelationType(String relTypeName) throws RelationTypeNotFoundException {
        // Throws before touching any relation if the type is unknown.
        RelationType toRemove = relTypes.remove(relTypeName);
        if (toRemove == null) {
            throw new RelationTypeNotFoundException(relTypeName);
        }

        // Takes the whole collection for the type out of the typed index and then drops each of
        // its relations from the id map, so the two maps stay consistent.
        Collection<Relation> rels = (Collection<Relation>) typedRelations.remove(relTypeName);
        if (rels != null) {
            Iterator<Relation> iter = rels.iterator();
            while (iter.hasNext()) {
                Relation rel = iter.next();
                relations.remove(rel.getId());
            }
        }
    }

    /**
     * Incoming notifications are accepted and ignored; this store changes only through its own add
     * and remove methods.
     */
    @Override
    public void handleNotification(Notification notification, Object handback) {  }

    @Override
    public void handleNotifications(List<Notification> notifs, Object handback) { }

    @Override
    public void addNotificationListener(NotificationListener listener) {
        // Equality decides duplicates, so an equal listener already in the list is rejected with a
        // warning.
        synchronized (notifListeners) {
            if (!notifListeners.contains(listener)) {
                notifListeners.add(listener);
            } else {
                cat.warn("Tried adding listener twice, ignoring");
            }
        }
    }

    @Override
    public void removeNotificationListener(NotificationListener listener) {
        synchronized (notifListeners) {
            notifListeners.remove(listener);
        }
    }

    protected void fireLocalNotification(Notification notif) {
        Collection<NotificationListener> notificationlisteners = null;
        synchronized (notifListeners) {
            //Make a copy just to minimize locking time.
            notificationlisteners = new ArrayList<NotificationListener>(notifListeners);
        }
        Iterator<NotificationListener> listeners = notificationlisteners.iterator();
        while (listeners.hasNext()) {
            NotificationListener listener = listeners.next();
            // Listeners are called in registration order, and an exception from one stops the rest
            // and reaches the caller.
            listener.handleNotification(notif, null);
        }
    }
}
