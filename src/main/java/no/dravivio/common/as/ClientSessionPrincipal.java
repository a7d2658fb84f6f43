/*
 * Principal identified only by a session id string. Equality and hash code both derive from that
 * id, so instances with equal ids match as map or set keys, and getName returns the id unchanged.
 */
package no.dravivio.common.as;

import java.io.Serializable;
import java.security.Principal;

public class ClientSessionPrincipal implements Serializable, Principal {

    private static final long serialVersionUID = -3996068749577663136L;

    private final String id;
    
    public ClientSessionPrincipal(String id) {
        this.id = id;
    }

    public String toString() {
        return "ClientSessionId[" +this.id +"]";
    }
    
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ClientSessionPrincipal){
            result = id.equals(((ClientSessionPrincipal)obj).id);
        }
        return result;
    }
    
    public int hashCode() {
        return id.hashCode();
    }
    
    public String getName() {
        return id;
    }
}
