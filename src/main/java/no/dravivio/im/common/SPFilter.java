/*
 * Holds a list of slot/port filter elements and answers whether a slot and port pair is accepted.
 * Elements come from parsing filter strings through SPFilterParser or from the add overloads. A
 * null slot or port in an element acts as a wildcard. match accepts a pair when any element
 * accepts it. createFilterArray expands every element into "slot" or "slot.port" strings within
 * given bounds, de-duplicated and sorted. equals compares sorted copies of the elements, so
 * insertion order does not matter.
 */
package no.dravivio.im.common;

import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import no.dravivio.common.javacc.ParseException;
import no.dravivio.im.common.spfilter.SPFilterParser;

/**
 *  SPFilter filters IM container addresses (based on slot and port only).
 *
 */
public class SPFilter implements Serializable {
    static final long serialVersionUID = 1975254437960236156L;

    /**
     * FilterElement instances in insertion order. match scans them in this order, and toString
     * prints them in this order.
     */
    private List elts;

    public SPFilter() {
        elts = new ArrayList(); 
    }



    /**
     * Starts with an empty list and then replaces it with the parsed elements. A ParseException
     * propagates to the caller.
     */
    public SPFilter( String str ) throws ParseException {
        this();
            
        setFilter( str );
    }

    /**
     *  Replace any previously set filter.
     *
     *  @param str The filter string (@see SPFilterParser.jjt for details).
     *
     *  @exception ParseException
     */
    public void setFilter( String str ) throws ParseException {
        Reader reader = new StringReader( str );
        SPFilterParser parser = new SPFilterParser( reader );

        // Parsing happens before clear, so a ParseException leaves the previous elements in place.
        Collection elts = parser.Elements();
        this.elts.clear();
        this.elts.addAll(elts);
    }


    /**
     *  Adds to the current filter.
     *
     *  @param str The filter string (@see SPFilterParser.jjt for details).
     *
     *  @exception ParseException
     */
    public void add( String str ) throws ParseException {

        // Appends the parsed elements to the existing ones without removing duplicates.
        Reader reader = new StringReader( str );
        SPFilterParser parser = new SPFilterParser( reader );

        Collection elts = parser.Elements();
        addAll(elts);
    }


    public void add(FilterElement elt) {
        this.elts.add(elt);
    }

    public void add(int slot) {
        add(slot, -1);
    }
    
    /**
     * -1 means "any" and becomes null. For example, add(3, -1) adds Single(3, null), which matches
     * every port on slot 3.
     */
    public void add(int slot, int port) {
        add(slot == -1 ? null : new Integer(slot),
            port == -1 ? null : new Integer(port));
    }

    /**
     * -1 for either port bound leaves that end of the range open.
     */
    public void add(int slot, int portFrom, int portTo) {
        add(slot == -1 ? null : new Integer(slot),
            portFrom == -1 ? null : new Integer(portFrom),
            portTo == -1 ? null : new Integer(portTo));
    }
    
    /**
     *  Adds to the current filter.
     *
     *  @param slot The slot, null for all slots.
     *  @param port The port, null for all ports on the slot.
     */
    public void add(Integer slot,  Integer port) {
        Single elt = new Single(slot, port);
        this.elts.add(elt);
    }


    /**
     *  Adds to the current filter.
     *
     *  @param slot The slot, null for all slots.
     */
    public void  add(Integer slot) {
        add(slot, null);
    }


    /**
     *  Adds to the current filter.
     *
     *  @param slot The slot, null for all slots.
     *  @param portFrom The start of the port range, null for all ports on the slot.
     *  @param portTo The end of the port range, null for all ports on the slot.
     */
    public void add(Integer slot, Integer portFrom, Integer portTo) {
        // No check that portFrom is at most portTo. A range with portFrom above portTo matches no
        // port, but createFilters still expands it into an empty list.
        PortRange elt = new PortRange(slot, portFrom, portTo);
        this.elts.add(elt);
    }
    
    /**
     * Test if the given slot/port combination match this filter.
     *
     * @param slot The slot number to match.
     * @param port The port number to match.
     *
     * @return True if the <code>SPFilter</code> matches the slot and port numbers, otherwise false.
     */
    public boolean match( int slot, int port ) {
        // Returns true on the first element that matches. An empty filter matches nothing.
        boolean match = false;
        
        for (Iterator elts = this.elts.iterator(); elts.hasNext(); ) {
            FilterElement element = (FilterElement) elts.next();
            if (element.match(slot, port)) {
                match = true;
                break;
            }
        }

        return match;
    }
    
    /**
     * Returns a fresh array, so sorting it in equals leaves the list order unchanged.
     */
    public FilterElement [] getElements() {
        return (FilterElement[])elts.toArray(new FilterElement[elts.size()]);
    }

    /**
     * Sorting both arrays makes equality independent of order. Each duplicate still counts,
     * because the arrays must have the same length. Element equality comes from
     * FilterElement.compareTo.
     */
    public boolean equals(Object obj) {
        boolean result = false;
         if (obj != null) {
            try {
                SPFilter f2 = (SPFilter)obj;
                FilterElement[] e1 = this.getElements();
                FilterElement[] e2 = f2.getElements();
                Arrays.sort(e1);
                Arrays.sort(e2);
                result = Arrays.equals(e1, e2);
            } catch (ClassCastException cce) {              
            }
        }
        return result;
    }

    /**
     * The TreeSet removes duplicates produced by overlapping elements and sorts the strings as
     * text, so "10.1" comes before "2.1". For example, Single(3, null) gives "3", and PortRange(3,
     * 1, 2) adds "3.1" and "3.2".
     */
    public String[] createFilterArray(int minSlot, int maxSlot, int minPort, int maxPort) {
        Collection c = new TreeSet();
        for (Iterator elts = this.elts.iterator(); elts.hasNext(); ) {
            FilterElement elt = (FilterElement) elts.next();
            Collection eltC = elt.createFilters(minSlot, maxSlot, minPort, maxPort);
            c.addAll(eltC);
        }
        String[] result = (String[])c.toArray(new String[c.size()]);
        return result;
    }
    
    /**
     * Elements are joined by single spaces, each in its own toString form.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (Iterator elts = this.elts.iterator(); elts.hasNext(); ) {
            sb.append(elts.next());
            if (elts.hasNext()) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }
    
    /**
     * Base for filter elements. A null slot or port matches any value.
     */
    public static abstract class FilterElement implements Comparable, Serializable {
        static final long serialVersionUID = 7561825174960869856L;

        Integer slot;
        Integer port;
        /**
         * Test if the given slot/port combination match this filter element.
         *
         * @param slot The slot number to match.
         * @param port The port number to match.
         *
         * @return True if this element matches the slot and port numbers, otherwise false.
         */
        boolean match( int slot, int port ) {
            // Starts as a match and is narrowed by each non-null field, so an element with both
            // fields null matches every pair.
            boolean match = true;
            if (this.slot != null) {
                match = this.slot.intValue() == slot;
            }
            if (match && this.port != null) {
                match = this.port.intValue() == port;
            }
            return match;
        }

        public Integer getSlot() {
            return slot;
        }

        public Integer getPort() {
            return port;
        }

        /**
         * Delegates to compareTo, so an argument that is not a FilterElement throws
         * ClassCastException instead of returning false.
         */
        public boolean equals(Object obj) {
            return compareTo(obj) == 0;
        }

        /**
         * Orders by slot and then port, with null sorting before any number. Subclasses refine
         * ties.
         */
        public int compareTo(Object o) {
            FilterElement e = (FilterElement)o;
            int result = compare(slot, e.slot);
            if (result == 0) {
                result = compare(port, e.port);
            }
            return result;
        }
        
        /**
         * Null sorts lowest and two nulls are equal. Otherwise the values are subtracted:
         * compare(null, 4) is -1 and compare(7, 4) is 3.
         */
        static int compare(Integer i1, Integer i2) {
            int result = 0;
            if (i1 == null && i2 != null) {
                result = -1;
            } else if (i1 != null && i2 == null) {
                result = 1;
            } else if (i1 != null && i2 != null) {
                result = i1.intValue() - i2.intValue();
            }
            return result;
        }

        
        /* No OOP-way to handle this ? */
        abstract Collection createFilters(int minSlot, int maxSlot, int minPort, int maxPort);
    }
    
    /**
     * Element matching one slot and one port, where either may be null for any.
     */
    public static class Single extends FilterElement {
        static final long serialVersionUID = -6978536097678265140L;

        public Single(Integer slot, Integer port) {
            this.slot = slot;
            this.port = port;
        }
        
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append(starIfNull(slot));
            sb.append("/");
            sb.append(starIfNull(port));
            return sb.toString();
        }

        /**
         * On a slot and port tie with a PortRange, the Single sorts first. PortRange.compareTo
         * returns 1 in the reverse case, so the two agree.
         */
        public int compareTo(Object o) {
            int result = super.compareTo(o);
            if (result == 0 && (o instanceof PortRange )) {
                result = -1;
            }
            return result;
        }

        /**
         * Null fields take the given bounds. Single(2, null) gives "2", and Single(null, 4) with
         * slots 1 to 3 gives "1.4", "2.4" and "3.4". When both fields are null, nothing is
         * produced.
         */
        Collection createFilters(int minSlot, int maxSlot, int minPort, int maxPort) {
            Collection result = new ArrayList();
            if (slot != null || port != null) {
                int slotStart = minSlot, slotEnd = maxSlot, portStart = minPort, portEnd = maxPort;
                if (slot != null) {
                    slotStart = slotEnd = slot.intValue();
                }
                if (port != null) {
                    portStart = portEnd = port.intValue();
                }
                for (int s = slotStart; s <= slotEnd; s++) {
                    if (port == null) {
                        result.add(String.valueOf(s));
                    } else {
                        for (int p = portStart; p <= portEnd; p++) {
                            result.add(String.valueOf(s) + "." + p);
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Inherited port holds the lower bound and portTo holds the upper bound. Both are inclusive
     * and either may be null for an open end.
     */
    public static class PortRange extends FilterElement {
        Integer portTo;

        static final long serialVersionUID = 2247625065790465684L;

        public PortRange(Integer slot, Integer portFrom, Integer portTo) {
            this.slot = slot;
            this.port = portFrom;
            this.portTo = portTo;
        }

        /**
         * Bounds are inclusive. For example, PortRange(1, 3, 5) matches (1,3) and (1,5) but not
         * (1,6).
         */
        boolean match(int slot, int port) {
            boolean match = true;
            if (this.slot != null) {
                match = this.slot.intValue() == slot;
            }
            if (match && this.port != null) {
                match = this.port.intValue() <= port;
            }
            if (match && this.portTo != null) {
                match = this.portTo.intValue() >= port;
            }
            return match;
        }

        /**
         * Ties on slot and lower bound sort after a Single, and then by upper bound with null
         * first.
         */
        public int compareTo(Object o) {
            int result = super.compareTo(o);
            if (result == 0) {
                if (o instanceof Single) {
                    result = 1;
                } else if (o instanceof PortRange) {
                    result = compare(portTo, ((PortRange)o).portTo);
                }
            }
            return result;
        }


        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append(starIfNull(slot));
            sb.append("/");
            if (port != null) {
                sb.append(port);
            }
            sb.append("-");
            if (portTo != null) {
                sb.append(portTo);
            }
            return sb.toString();
        }
        
        /**
         * Always yields "slot.port" strings. Open ends take minPort or maxPort, so PortRange(2,
         * null, 3) with minPort 1 gives "2.1", "2.2" and "2.3".
         */
        Collection createFilters(int minSlot, int maxSlot, int minPort, int maxPort) {
            Collection result = new ArrayList();
            int slotStart = minSlot, slotEnd = maxSlot, portStart = minPort, portEnd = maxPort;
            if (slot != null) {
                slotStart = slotEnd = slot.intValue();
            }
            if (port != null) {
                portStart = port.intValue();
            }
            if (portTo != null) {
                portEnd = portTo.intValue();
            }
            for (int s = slotStart; s <= slotEnd; s++) {
                for (int p = portStart; p <= portEnd; p++) {
                    result.add(String.valueOf(s) + "." + p);
                }
            }
            
            return result;
        }

    }

    static final String starIfNull(Integer i) {
        return (i == null ? "*" : i.toString());
    }

    /**
     * Used by add(String) to append parsed elements.
     */
    private void addAll(Collection c) {
        this.elts.addAll(c);
    }    
}
