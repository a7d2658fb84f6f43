package no.dravivio.mgt.relation;

import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * Keeps the relations between managed objects, in the relation store of their managed
 * resource or, for relations between resources, in the global store.
 */
public interface RelationService {

    /**
     * Adds a relation type to the global store.
     */
    public void addRelationType(RelationType relationType) throws InvalidRelationTypeException;

    /**
     * Creates a relation between two objects.
     *
     * @return the relation id
     */
    public String createRelation(String relationId, String relTypeName, String roleName1,
            MOID roleValue1, String roleName2, MOID roleValue2) throws RoleTypeNotFoundException,
            RoleNotFoundException, RelationTypeNotFoundException, InvalidRoleValueException,
            InvalidRelationIdException;

    /**
     * Returns the relations the object has a role in, by relation id.
     *
     * @param instance the object
     * @param relTypeName the relation type, null for all
     * @param roleName the role of the object, null for any
     */
    public Map<String, Relation> findReferencingRelations(MOID instance, String relTypeName,
            String roleName);

    /**
     * Removes the relations, given by relation id.
     */
    public void removeRelation(Map<String, Relation> relations) throws RelationNotFoundException;

    /**
     * Returns the objects of the classes related to an object, following up to
     * <code>maxDepth</code> relations through objects of other classes.
     *
     * @param relTypeName the relation type, "*" for all
     * @param fromRole the role of the object
     * @param fromInstance the object
     * @param toRole the role of the objects returned
     * @param toClass the classes of the objects returned, "*" or null for any
     * @param maxDepth the number of relations followed at most
     */
    public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole,
            MOID fromInstance, String toRole, String[] toClass, int maxDepth)
            throws RelationNotFoundException;

    /**
     * Returns the objects of the class directly related to an object.
     *
     * @param toClass the class of the objects returned, "*" or null for any
     */
    public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole,
            MOID fromInstance, String toRole, String toClass) throws RelationNotFoundException;

    /**
     * Returns the relation type with the name.
     */
    public RelationType getRelationType(String relTypeName) throws RelationTypeNotFoundException;

    /**
     * Returns the objects directly related to an object.
     *
     * @param fromRole the role of the object, "parent" if null
     * @param toRole the role of the objects returned, "child" if null
     * @param toClass the class of the objects returned, null for any
     */
    public MOID[] getReferencedMBeans(MOID fromInstance, String fromRole, String toRole,
            String toClass);
}
