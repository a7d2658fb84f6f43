/*
 * Abstract base for identifiers made of a slot, a port and a container id. The static create
 * methods choose the concrete subclass from the container id's type, from a MOID's class name, or
 * from how many dots a string has. Subclasses supply the slot, port and container id. The quick
 * comparator orders any two instances by those three values as ints. The shared parseInt helper
 * falls back to zero on any parse failure.
 */
package no.dravivio.im.common;

import java.io.Serializable;
import java.util.Comparator;

import no.dravivio.common.StringUtil;
import no.dravivio.mgt.MOID;

/**
 *  SPContainerId is an identifier of a container consisting of slot, port and a containerId.
 *
 */
public abstract class SPContainerId implements Serializable, Comparable, Cloneable {
    // Our version number
    private static final long serialVersionUID = -8987088380816187525L;
    
    private Long longValue;
    
    /**
     * Shared zero value, returned by parseInt on failure and used by subclasses as their default
     * slot and port.
     */
    protected final static Integer zero = new Integer(0);
    
    private static SPContainerIdLongComparator quickComparator;

    /**
     * A null cid fails both instanceof tests, so it reaches the else branch and throws
     * NullPointerException from cid.getClass() rather than the RuntimeException.
     */
    public static final SPContainerId create(Integer slot, Integer port, ContainerId cid) {
        SPContainerId rc = null;
        if (cid instanceof DCBKLM) {
            rc = new SPDCBKLM(slot, port, (DCBKLM) cid);
        } else if (cid instanceof CBKLM) {
            rc = new SPCBKLM(slot, port, (CBKLM) cid);
        } else {
            throw new RuntimeException("Unknown class for cid: "+cid.getClass().getName());
        }
        return rc;
    }

    public static SPContainerId create(MOID m) {
        SPContainerId rc = null;
        // indexOf gives -1 when the text is absent. A class name containing neither "AXXMETRO" nor
        // "im.vines" gives SPCBKLM, and one containing either gives SPDCBKLM.
        if (-1 >= m.getClassname().indexOf("AXXMETRO") && 
                -1 >= m.getClassname().indexOf("im.vines")) {
            rc = new SPCBKLM(m);
        } else {
            rc = new SPDCBKLM(m);
        }    
        return rc;
    }

    public static SPContainerId create(String dotFormat) {
        SPContainerId rc = null;
        // Only a string with exactly four dots goes to SPCBKLM. Any other count, including the
        // slash-separated form that SPDCBKLM parses, goes to SPDCBKLM.
        if( 4 == StringUtil.count(dotFormat, '.')) {
            rc = new SPCBKLM(dotFormat);
        } else {
            rc = new SPDCBKLM(dotFormat);
        }  
        return rc;
    }

    public abstract ContainerId getContainerId();

    /**
     * @return The slot number
     */
    public abstract Integer getSlot();

    /**
     * @return The port number
     */
    public abstract Integer getPort();

    /**
     * @return True  if this container id has all null or zero valued members, otherwise false.
     */
    public abstract boolean isEmpty();

    /**
     * Sorts by slot, then port, then the container id's integer value, using Integer.compare so
     * large values cannot overflow. Each of the three getters must return non-null on both
     * arguments, or the comparator throws NullPointerException.
     */
    static final class SPContainerIdLongComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            SPContainerId c1 = (SPContainerId) o1;
            SPContainerId c2 = (SPContainerId) o2;
            
            int rc = Integer.compare(c1.getSlot().intValue(), c2.getSlot().intValue());
            if (rc == 0)
                rc = Integer.compare(c1.getPort().intValue(), c2.getPort().intValue());
            if (rc == 0)
                rc = Integer.compare(c1.getContainerId().integerValue().intValue(),
                        c2.getContainerId().integerValue().intValue());
            return rc;
        }

    }

    /**
     * Created lazily without synchronisation, so two threads may each build one. The comparator
     * holds no state, so any instance orders the same way.
     */
    public static Comparator getQuickComparator() {
        if (quickComparator == null)
            quickComparator = new SPContainerIdLongComparator();
        return quickComparator;
    }

    /**
     * Parse an int.
     */
    protected static final Integer parseInt( String str, int start, int end ) {
        // Any exception, such as bad digits, a null string or a negative end index, yields zero.
        // For example, ("7/3/x", 0, 1) gives 7, and ("abc", 0, -1) throws
        // StringIndexOutOfBoundsException and gives zero.
        Integer result;
        try {
            result = new Integer( Integer.parseInt(str.substring( start, end )) );
        } catch( Exception e ) {
            result = zero;
        }
        return result;
    }

}
