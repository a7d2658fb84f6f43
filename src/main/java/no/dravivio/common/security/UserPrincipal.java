/*
 * Identifies a logged-in user by name, optionally carrying a PermissionCollection. The name is
 * required and cannot change, while the collection stays null when the one-argument constructor is
 * used.
 */
package no.dravivio.common.security;

import java.io.Serializable;
import java.security.PermissionCollection;
import java.security.Principal;

/**
 * 
 * Represents a principal used in the process of login
 *
 */

public class UserPrincipal
   implements Principal, Serializable {
    
    static final long serialVersionUID = 4477676153397680036L;
    private PermissionCollection pc;
    /**
     * 
     * @serial 
     * 
     */
    private final String name;
    
    public UserPrincipal(String name) {
        if (name == null)
            throw new NullPointerException("Must specify name");
        this.name = name;
        this.pc = null;
    }
    
    public UserPrincipal(String username, PermissionCollection perms) {
        this(username);
        pc = perms;
    }
    
    public PermissionCollection getPermissionCollection() {
        return pc;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Two principals are equal when their names match, whatever their permission collections.
     * hashCode also uses only the name, which keeps the two consistent.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof UserPrincipal)
            result = name.equals(((UserPrincipal)o).name);
        return result;
    }
    
    public int hashCode() {
        return name.hashCode();
    }
    
    public String toString() {
        return "User: " + name;
    }
}
