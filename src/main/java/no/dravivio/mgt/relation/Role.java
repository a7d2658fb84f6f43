package no.dravivio.mgt.relation;

import java.io.Serializable;

import no.dravivio.mgt.MOID;

/**
 * A role of a relation: the role name and the object (role value) having the role.
 */
public class Role implements Serializable {

    private static final long serialVersionUID = 6094726683016213335L;

    private String name;
    private MOID roleValue;

    /**
     * @param name the role name
     * @param roleValue the object having the role
     */
    public Role(String name, MOID roleValue) {
        this.name = name;
        this.roleValue = roleValue;
    }

    public String getName() {
        return name;
    }

    public MOID getRoleValue() {
        return roleValue;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Role)) {
            return false;
        }
        Role that = (Role) o;
        // Both fields are compared null-safely, so two roles with null name and null value are
        // equal.
        return (name == null ? that.name == null : name.equals(that.name))
                && (roleValue == null ? that.roleValue == null : roleValue.equals(that.roleValue));
    }

    public int hashCode() {
        // Hashes exactly the fields equals compares, with a null field counting as 0, so equal
        // roles hash alike as HashMap and HashSet require.
        return (name == null ? 0 : name.hashCode()) ^ (roleValue == null ? 0 : roleValue.hashCode());
    }

    public String toString() {
        return name + "=" + roleValue;
    }
}
