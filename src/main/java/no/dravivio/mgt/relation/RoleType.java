package no.dravivio.mgt.relation;

import java.io.Serializable;

/**
 * A role of a relation type: its name and its property (see {@link RoleProp}).
 */
public class RoleType implements Serializable {

    private static final long serialVersionUID = -8118767592108226880L;

    private String name;
    /**
     * Not checked against the RoleProp constants; any int passed in is stored as given.
     */
    private int property;

    /**
     * @param name the role name
     * @param property the property, one of the {@link RoleProp} constants
     */
    public RoleType(String name, int property) {
        this.name = name;
        this.property = property;
    }

    public String getName() {
        return name;
    }

    public int getProperty() {
        return property;
    }
}
