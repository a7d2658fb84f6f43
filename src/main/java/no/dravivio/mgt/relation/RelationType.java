package no.dravivio.mgt.relation;

import java.io.Serializable;

/**
 * A type of relation: its name and the role types of its relations.
 */
public class RelationType implements Serializable {

    private static final long serialVersionUID = 4745880389002960427L;

    private String name;
    private RoleType[] roleTypes;

    /**
     * @param name the name of the relation type
     * @param roleTypes the role types
     */
    public RelationType(String name, RoleType[] roleTypes) {
        this.name = name;
        this.roleTypes = roleTypes;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the role type with the name.
     *
     * @throws RoleTypeNotFoundException if the relation type has no such role type
     */
    public RoleType getRoleType(String roleName) throws RoleTypeNotFoundException {
        // Linear search where the first match wins, so a duplicate role name hides the later ones.
        // A null roleName never matches and ends in the exception. A role type with a null name
        // throws NullPointerException.
        for (int i = 0; i < roleTypes.length; i++) {
            if (roleTypes[i].getName().equals(roleName)) {
                return roleTypes[i];
            }
        }
        throw new RoleTypeNotFoundException("Relation type " + name + " has no role " + roleName);
    }
}
