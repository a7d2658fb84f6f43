/*
 * Plain pair of int slot and port with value equality, "slot.port" text and ordering by slot then
 * port.
 */
package no.dravivio.im.common;

import java.io.Serializable;

public class SPHolder
implements Comparable, Serializable {

    private static final long serialVersionUID = -7619074128788804504L;
    
    /**
     * The -1 defaults are overwritten by both constructors.
     */
    private int slot = -1;
    private int port = -1;

    public SPHolder(int slot, int port) {
        this.slot = slot;
        this.port = port;
    }

    /**
     * Unboxes the arguments, so a null argument throws NullPointerException.
     */
    public SPHolder(Integer slot, Integer port) {
        this(slot.intValue(), port.intValue());
    }

    public int getPort() {
        return port;
    }


    public int getSlot() {
        return slot;
    }


    public boolean equals( Object o ) {
        boolean res = false;
        if (o instanceof SPHolder) {
            SPHolder sph = (SPHolder) o;
            res = 
                sph.getSlot() == slot &&
                sph.getPort() == port;
        }
        return res;
    }

    
    /**
     * Equal holders get equal hashes, but different pairs can collide: (1,2) and (2,3) both give
     * -1.
     */
    public int hashCode() {
        return slot - port;
    }

    
    public String toString() {
        return slot + "." + port;
    }
    
    
    /**
     * Orders by slot and then port, using subtraction. A non-SPHolder argument returns -666
     * instead of throwing.
     */
    public int compareTo(Object o) {
        int rc = -666;
        
        if (o instanceof SPHolder) {
            SPHolder other = (SPHolder) o;
            rc = this.slot - other.slot;
            if (0 == rc) {
                rc = this.port - other.port;
            }
        }
        
        return rc;
    }
}
