package no.dravivio.mgt.relation;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.msg.AxxException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.query.QueryPath;

/**
 * The store of the relations and relation types of a managed resource (or the global store).
 * It tells its local listeners of the relations added and removed.
 */
public interface RelationServiceDB extends NotificationListener {

    /**
     * Sets up the store.
     *
     * @throws AxxException if the store cannot be set up
     */
    public void init(Properties properties) throws AxxException;

    /**
     * Adds a relation.
     *
     * @throws InvalidRelationIdException if a relation with the id already exists
     */
    public void addRelation(Relation relation) throws InvalidRelationIdException;

    /**
     * Adds a relation type.
     *
     * @throws InvalidRelationTypeException if a relation type with the name already exists
     */
    public void addRelationType(RelationType type) throws InvalidRelationTypeException;

    /**
     * Returns the objects of the relation, each mapped to the name of its role.
     *
     * @deprecated use {@link #getReferencedMBeans(String, String, MOID, String, String)}
     */
    @Deprecated
    public Map<MOID, String> findReferencedMBeans(String relationId)
            throws RelationNotFoundException;

    /**
     * Returns the objects reached by following the relations of the query path.
     */
    public RelationResult[] queryMBeans(QueryPath qp) throws RelationNotFoundException;

    /**
     * Returns the objects related to an object.
     *
     * @param relTypeName the relation type, "*" or null for all
     * @param fromRole the role of the object, "*" or null for any
     * @param fromInstance the object
     * @param toRole the role of the objects returned, "*" or null for any
     * @param toClass the class of the objects returned, "*" or null for any
     */
    public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole,
            MOID fromInstance, String toRole, String toClass) throws RelationNotFoundException;

    /**
     * Returns the relations the object has a role in, by relation id.
     *
     * @param instance the object
     * @param relTypeName the relation type, "*" or null for all
     * @param roleName the role of the object, "*" or null for any
     */
    public Map<String, Relation> findReferencingRelations(MOID instance, String relTypeName,
            String roleName);

    /**
     * Returns all relation types.
     */
    public Collection<RelationType> getAllRelationTypes();

    /**
     * Returns the relation with the id.
     */
    public Relation getRelation(String relId) throws RelationNotFoundException;

    /**
     * Returns the first relation of the type between the two objects in the two roles; a role
     * of "*" or null matches any.
     */
    public Relation getRelation(String relType, MOID moid1, String role1, MOID moid2,
            String role2) throws RelationNotFoundException;

    /**
     * Returns the relation type with the name.
     */
    public RelationType getRelationType(String relTypeName) throws RelationTypeNotFoundException;

    /**
     * Removes the relation with the id.
     */
    public void removeRelation(String relId) throws RelationNotFoundException;

    /**
     * Removes the relation type and the relations of the type.
     */
    public void removeRelationType(String relTypeName) throws RelationTypeNotFoundException;

    /**
     * Adds a listener told of the relations added and removed in this store.
     */
    public void addNotificationListener(NotificationListener listener);

    /**
     * Undoes addNotificationListener: after this the listener is no longer told of relations added
     * and removed in this store. The store is itself a NotificationListener, so it can receive
     * notifications from elsewhere while keeping its own listeners through this pair of methods.
     */
    public void removeNotificationListener(NotificationListener listener);
}
