package no.dravivio.im.common;

import java.io.Serializable;

/**
 * The ifIndex of an interface (the index of the interfaces table, ifIndex.N), used as an attribute
 * value where an SNMP object points at an interface.
 */
public class IfIndex implements Serializable, Comparable {

    static final long serialVersionUID = -1270398455239017154L;

    /**
     * Never changes after construction, so an IfIndex keeps its place as a map key or in a sorted
     * set.
     */
    private final int ifIndex;

    /**
     * @param ifIndex the interface index
     */
    public IfIndex(int ifIndex) {
        this.ifIndex = ifIndex;
    }

    /**
     * @return the interface index
     */
    public int getIfIndex() {
        return ifIndex;
    }

    public boolean equals(Object obj) {
        return (obj instanceof IfIndex) && ((IfIndex) obj).ifIndex == ifIndex;
    }

    public int hashCode() {
        // The index itself is the hash, consistent with equals on the index.
        return ifIndex;
    }

    /**
     * Orders by index; a non-IfIndex argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        int other = ((IfIndex) o).ifIndex;
        // Compared rather than subtracted, so indices far apart cannot overflow the result.
        return (ifIndex < other) ? -1 : ((ifIndex == other) ? 0 : 1);
    }

    public String toString() {
        return String.valueOf(ifIndex);
    }
}
