package no.dravivio.common.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * 
 * Represents the role a user is given in the process of login
 *
 */

public class RolePrincipal
   implements Principal, Serializable {
    
    static final long serialVersionUID = 1L;
    /**
     * 
     * @serial 
     * 
     */
    private final String name;
    
    public RolePrincipal(String name) {
        // Null is refused here, so equals and hashCode never need a null check.
        if (name == null)
            throw new NullPointerException("Must specify name");
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Equality and hash use only the name, so a role added twice to a subject is kept once.
     */
    public boolean equals(Object o) {
        boolean result = false;
        // An instance of a subclass with the same name also counts as equal.
        if (o instanceof RolePrincipal)
            result = name.equals(((RolePrincipal)o).name);
        return result;
    }
    
    public int hashCode() {
        return name.hashCode();
    }
    
    public String toString() {
        return "Role: " + name;
    }
}
