/*
 * Holds the set of legal integers for a value as a sorted collection of single numbers and closed
 * ranges, each of which may be named. Elements come from addValue and addRange, or from parsing
 * text such as "1|5..10[mid]|20..". They are kept in a TreeSet ordered by lower bound and then
 * upper bound, while a separate map finds elements by name. isLegal, getName and getLegalValue all
 * scan the sorted set from the lowest bound upward, so the first matching element wins. An empty
 * set accepts every value, and clearing hasInputValue makes every value illegal.
 */
package no.dravivio.common.val;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class AxxIntConstraint extends AxxValueConstraint {

    static final long serialVersionUID = -1294745810308984550L;

    /**
     * Ordered by IntConElt.compareTo, so two elements with the same bounds count as one element.
     * Adding Single(5) after Range(5,5), or adding a second Single(5) with another name, leaves
     * the set unchanged, but the name map still receives the new element.
     */
    protected SortedSet<IntConElt> values = new TreeSet<IntConElt>();

    /**
     * Maps a name to its element and is filled only when addValue or addRange gets a non-null
     * name. A repeated name replaces the earlier entry, and createValue resolves default names
     * through this map.
     */
    private Map<String, IntConElt> names = new HashMap<String, IntConElt>();

	// If this constraint can be used for input
	private boolean hasInputValue = true;	// By default, yes

    /**
     * Inner, non-static element type, so each instance belongs to an enclosing constraint; Single
     * and Range are the subclasses in this file.
     */
    public abstract class IntConElt implements Comparable<IntConElt>, Serializable 
    {

		static final long serialVersionUID = -7420215754047804976L;
		
		protected String name;

        public abstract boolean matches(long val);

        public abstract long min();

        public abstract long max();

        /**
         * Orders by min, then max.
         */
        public final int compareTo(IntConElt e) {
            // Long.compare avoids the overflow that a subtraction would hit with bounds such as
            // MIN and MAX.
            int result = Long.compare(min(), e.min());
            if (result == 0) {
                result = Long.compare(max(), e.max());
            }
            return result;
        }
        
        public String getName() {
        	return name;
        }
        
        public void setName(String name) {
        	this.name = name;
        }
    }

    public final class Single extends IntConElt 
    {

		static final long serialVersionUID = 8449185392486145686L;
		
		private final long val;

        public Single(long val) {
            this.val = val;
        }

        public boolean matches(long val) {
            return this.val == val;
        }
        
        public String toString() {
        	String str = String.valueOf(val);
        	// A named value prints as e.g. "5(five)", and an unnamed one prints just the number.
        	if (name != null) {
        		str += "("+name+")";
        	}
        	return str;
        }

        public long min() {
            return val;
        }

        public long max() {
            return val;
        }
    }

    public final class Range extends IntConElt {
    	
		static final long serialVersionUID = -5598158851787829271L;
		
		private final long start;

        private final long end;

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public boolean matches(long val) {
            // Both ends are inclusive, so Range(3,7) matches both 3 and 7.
            return start <= val && val <= end;
        }
        
        public long min() {
            return start;
        }

        public long max() {
            return end;
        }
        
        public String toString() {
        	StringBuffer sb = new StringBuffer();
       		// Open ends are left blank, so Range(MIN,10) prints "..10" and Range(4,MAX) prints
       		// "4..". The name is never printed.
       		if (start != MIN) {
       			sb.append(start);
       		}
       		sb.append("..");
       		if (end != MAX) {
       			sb.append(end);
       		}
       		return sb.toString();
        }
    }

    public static final long MAX = Long.MAX_VALUE;

    public static final long MIN = Long.MIN_VALUE;

    public static AxxIntConstraint create(String constraintString, String description) {
        AxxIntConstraint cons = null;
        // A null text gives an empty constraint, which accepts every value. Any other text is
        // parsed and may throw NumberFormatException.
        if (constraintString != null) {
            cons = parseIntegerConstraint(constraintString);
        } else {
            cons = new AxxIntConstraint();
        }
        cons.setDescription(description);
        return cons;
    }
    
    public AxxIntConstraint(String cid) {
        super(cid);
    }

    public AxxIntConstraint() {
    }

    public void addValue(long val) {
    	addValue(val, null);
    }
    
    public void addValue(long val, String name) {
    	Single single = new Single(val);
    	if (name != null) {
            single.setName(name);
            names.put(name, single);
        }
        values.add(single);
    }

    public String getName(long value) {
    	String name = null;
        // Scans in sorted order and stops at the first element that contains the value, returning
        // its name even when that name is null. For "0..10|5[five]" the unnamed range comes first,
        // so getName(5) returns null.
        for (IntConElt elt : this.values) {
        	if (elt.matches(value)) {
        		name = elt.getName();
        		break;
        	}
        }
        return name;
    }
    
    public boolean isLegal(int val) {
    	return isLegal((long)val);
    }
    
    public AxxValue createValue(Object defaultValue) {   
        AxxInteger value = new AxxInteger(this);
        if (defaultValue != null) {
            // A default that is a known name becomes that element's lower bound, e.g. a range
            // named "low" covering 0..9 gives 0. Any other default must be a Number, or the cast
            // throws ClassCastException.
            IntConElt elt = this.names.get(defaultValue);
            if (elt != null) {
                value.setValue(elt.min());
            }
            else {
                value.setValue((Number)defaultValue);
            }
        }
        return value;
    }
    

    public boolean isLegal(long val) {
        // With no elements, every value counts as legal before the hasInputValue check.
        boolean legal = this.values.size() == 0;
        Iterator<IntConElt> i = this.values.iterator();
        while (i.hasNext()) {
            IntConElt elt = i.next();
            if (elt.matches(val)) {
                legal = true;
                break;
            }
        }
        return legal && this.hasInputValue;
    }

    /**
     * The argument is ignored here; AxxIntStepConstraint overrides this method to keep it.
     */
    long getLegalValue(long value) {
        return getLegalValue();
    }

    long getLegalValue() {
        // Stays 0 when there is no default and no element has a finite bound.
        long legal = 0;
        AxxInteger def = (AxxInteger)getDefaultValue();
        if (def == null) {
            Iterator<IntConElt> i = this.values.iterator();
            while (i.hasNext()) {
                IntConElt elt = i.next();
                // Takes the first element in sorted order that yields a finite number. A Single
                // gives its value; a Range gives its start, or its end when the start is MIN; a
                // fully open range is skipped. For "..10|20" the first range gives 10.
                if (elt instanceof Single) {
                    legal = ((Single)elt).val;
                    break;
                }
                else {
                    Range r = (Range)elt;
                    if (r.start != Long.MIN_VALUE) {
                        legal = r.start;
                        break;
                    }
                    else if (r.end != Long.MAX_VALUE) {
                        legal = r.end;
                        break;
                    }
                }
            }
        }
        else {
            // A default value, when set, takes precedence over every element.
            legal = def.value();
        }
        return legal;
    }

    public void addRange(long start, long end) {
    	addRange(start, end, null);
    }
    
    public void addRange(long start, long end, String name) {
    	Range range = new Range(start, end);
    	if (name != null) {
            range.setName(name);
            names.put(name, range);
        }
        values.add(range);
    }

    public Iterator<IntConElt> getElements() {
        return this.values.iterator();
    }

    /**
     * Only useful if you are sure it is only one range.
     * @return the lowest legal int in this constraint.
     */
    public long getMinValue() {
        long result = Long.MIN_VALUE;
        if (!this.values.isEmpty()) {
            // The first element has the smallest lower bound, so this is the overall minimum. With
            // no elements the result stays MIN.
            IntConElt first = this.values.first();
            if (first != null) {
                result = first.min();
            }
        }
        return result;
    }

    /**
     * Only useful if you are sure it is only one range.
     * @return the highest legal int in this constraint.
     */
    public long getMaxValue() {
        long result = Long.MAX_VALUE;
        if (!this.values.isEmpty()) {
            // The last element is the one with the largest lower bound, so its upper bound is the
            // overall maximum only when no earlier element reaches further. For "0..100|5" this
            // returns 5.
            IntConElt last = this.values.last();
            if (last != null) {
                result = last.max();
            }
        }
        return result;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Elements are joined with "|" in sorted order, giving text such as "1|5..10|20..".
        Iterator<IntConElt> i = this.values.iterator();
        while (i.hasNext()) {
            IntConElt item = i.next();
            sb.append(item);
            if (i.hasNext()) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    public void accept(IAxxValueConstraintVisitor visitor) {
        visitor.visit(this);
    }
    
    // Handles parsing of Hex values
    private static long parseLong(String value) {
    	// A "0x" prefix parses the rest of the text as base 16, e.g. "0x1F" gives 31. Any other
    	// text is parsed as decimal.
    	if (value.startsWith("0x")) {
    		return Long.parseLong(value.trim().substring(2), 16);
    	}
    	else {
    		return Long.parseLong(value);
    	}
    }

    public static final AxxIntConstraint parseIntegerConstraint(String str)
        throws NumberFormatException {
        AxxIntConstraint con = new AxxIntConstraint();
        parseIntegerConstraint(con, str);
        return con;
    }

    public static void parseIntegerConstraint(AxxIntConstraint con, String str)
        throws NumberFormatException {

        // Any of "|", ",", ";", CR or LF separates elements, and the tokenizer skips empty pieces
        // between separators.
        StringTokenizer st = new StringTokenizer(str, "|,;\n\r");

        while (st.hasMoreTokens()) {
            String elt = st.nextToken();
            elt = elt.trim();
            int openPar = elt.indexOf('[');
            int closePar = elt.indexOf(']');
            String name = null;
            // A "[name]" part names the element, and only the text before "[" is parsed as the
            // number. So "3..7[mid]" becomes the range 3..7 named "mid".
            if ((openPar != -1) && (closePar != -1)) {
                name = elt.substring(openPar + 1, closePar);
                elt = elt.substring(0, openPar);
            }
            // Any dot in the text makes the element a range.
            boolean isRange = elt.indexOf('.') != -1;
            if (!isRange) {
                long n1 = parseLong(elt);
                con.addValue(n1, name);
            }
            else {
                String del = ".";
                // Dots are returned as tokens so the code can tell a leading dot, which means an
                // open start, from a number.
                StringTokenizer exp = new StringTokenizer(elt, del, true);
                String s = exp.nextToken();
                long n1;
                long n2;
                // Is the first delimiter?
                if (s.indexOf(del) != -1) {
                    n1 = Long.MIN_VALUE;
                    s = skipToNonDelim(exp, del);
                    n2 = parseLong(s);
                }
                else {
                    n1 = parseLong(s);
                    // Runs of dots are skipped, so "1.5" and "1..5" both give 1..5. When nothing
                    // follows the dots, as in "4..", the end is open (MAX).
                    try {
                        s = skipToNonDelim(exp, del);
                        n2 = parseLong(s);
                    }
                    catch (NoSuchElementException nsee) {
                        n2 = Long.MAX_VALUE;
                    }
                }
                con.addRange(n1, n2, name);
            }
        }
    }

    static private final String skipToNonDelim(StringTokenizer st, String delim)
        throws NoSuchElementException {
        for (;;) {
            String s = st.nextToken();
            // Because delimiters are returned, each token is either a single dot or the text
            // between dots. The first token not found in delim is therefore the number.
            if (delim.indexOf(s) == -1) {
                return s;
            }
        }
    }

    /**
     * Parses "2", then prints its text form and the XML that a ConstraintXmlWriter produces when
     * visiting it.
     */
    public static void main(String[] args) throws Exception {

        String s = "2";

        AxxIntConstraint con = AxxIntConstraint.parseIntegerConstraint(s);
        System.out.println(con);

        StringWriter sw = new StringWriter();
        ConstraintXmlWriter writer = new ConstraintXmlWriter(sw, "test");
        writer.visit(con);
        writer.close();
        System.out.println(sw.getBuffer());
    }

    public Set<String> getNames() {
        // The key set is a live view of the name map, so it reflects names added later.
        return names.keySet();
    }

	/**
	 * @return Returns the hasInputValue.
	 */
	public boolean hasInputValue() {
		return hasInputValue;
	}

	/**
	 * @param hasInputValue The hasInputValue to set.
	 */
	public void setHasInputValue(boolean hasInputValue) {
		this.hasInputValue = hasInputValue;
	}
}
