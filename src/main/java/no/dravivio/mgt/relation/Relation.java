package no.dravivio.mgt.relation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * A relation of a relation type between objects, each having a role in it. Relations are
 * normally between two objects, such as a parent and a child.
 */
public class Relation implements Serializable {

    private static final long serialVersionUID = -3050283009806101766L;

    private String id;
    private String relationTypeName;
    /**
     * Not copied: getRole() returns this same array.
     */
    private Role[] roles;
    /** A transient relation is between objects that are not stored, and is not stored itself. */
    private boolean transientRelation;

    /**
     * @param id the relation id
     * @param relationTypeName the name of the relation type
     * @param roles the roles
     */
    public Relation(String id, String relationTypeName, Role[] roles) {
        this.id = id;
        this.relationTypeName = relationTypeName;
        this.roles = roles;
    }

    /**
     * Creates a relation between two objects.
     */
    public Relation(String id, String relationTypeName, Role roleA, Role roleB) {
        this(id, relationTypeName, new Role[] { roleA, roleB });
    }

    public String getId() {
        return id;
    }

    public String getRelationTypeName() {
        return relationTypeName;
    }

    /**
     * Returns the roles of the relation.
     */
    public Role[] getRole() {
        return roles;
    }

    /**
     * Returns the object having the named role.
     *
     * @throws RoleNotFoundException if the relation has no such role
     */
    public MOID getRole(String roleName) throws RoleNotFoundException {
        for (int i = 0; i < roles.length; i++) {
            // The first role with the name is returned; a role with a null name throws
            // NullPointerException.
            if (roles[i].getName().equals(roleName)) {
                return roles[i].getRoleValue();
            }
        }
        throw new RoleNotFoundException("Relation " + id + " has no role " + roleName);
    }

    /**
     * Returns the role the object has in the relation, null if it has none.
     */
    public Role getRole(MOID roleValue) {
        for (int i = 0; i < roles.length; i++) {
            // Compared by MOID.equals; when the object has several roles, the first is returned.
            if (roles[i].getRoleValue().equals(roleValue)) {
                return roles[i];
            }
        }
        return null;
    }

    /**
     * Returns the role of the other object of a relation between two objects, null if the
     * object has no role in it.
     */
    public Role getOpposingRole(MOID roleValue) {
        for (int i = 0; i < roles.length; i++) {
            if (roles[i].getRoleValue().equals(roleValue)) {
                // With two roles, 1 - i gives the other index (0 to 1, 1 to 0); with any other
                // count the object's own role is returned.
                return roles[roles.length == 2 ? 1 - i : i];
            }
        }
        return null;
    }

    /**
     * Returns the objects of the relation, each mapped to the name of its role.
     */
    public Map<MOID, String> getReferencedMBeans() {
        HashMap<MOID, String> map = new HashMap<MOID, String>();
        for (int i = 0; i < roles.length; i++) {
            // An object with several roles keeps only its last role name, because a later put
            // replaces an earlier one.
            map.put(roles[i].getRoleValue(), roles[i].getName());
        }
        return map;
    }

    public void setTransient(boolean transientRelation) {
        this.transientRelation = transientRelation;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Relation[").append(id).append(',').append(relationTypeName);
        for (int i = 0; i < roles.length; i++) {
            sb.append(',').append(roles[i]);
        }
        if (transientRelation) {
            sb.append(",transient");
        }
        sb.append(']');
        return sb.toString();
    }
}
