package no.dravivio.mgt.relation;

import java.io.Serializable;

import no.dravivio.mgt.MOID;

/**
 * An object found by following a relation: the relation and the role the object has in it.
 */
public class RelationResult implements Serializable {

    private static final long serialVersionUID = 8812203318458212006L;

    private Relation relation;
    private Role role;

    /**
     * @param relation the relation followed
     * @param role the role of the object found
     */
    public RelationResult(Relation relation, Role role) {
        this.relation = relation;
        this.role = role;
    }

    /**
     * Returns the object found.
     */
    public MOID getMOID() {
        // Throws NullPointerException if this result was built with a null role.
        return role.getRoleValue();
    }

    public Relation getRelation() {
        return relation;
    }

    public String toString() {
        // A null relation prints as "null" instead of failing, so logging a partial result is
        // harmless.
        return role + " in " + (relation == null ? null : relation.getId());
    }
}
