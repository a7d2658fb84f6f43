/*
 * Holds a constraint on double values as a sorted set of single values and closed ranges. It
 * builds that set from text, answers whether a value is legal, picks a fallback legal value and
 * gives the lowest and highest bounds. Elements are ordered by their min and then their max, so
 * the text form and the min and max lookups all follow that order. An empty set accepts every
 * value.
 */
package no.dravivio.common.val;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * A constraint for double values. Constraints may contain several single
 * values or ranges of values. The string representation of the constraint is
 * always ordered. An unbounded end of a range is left out of the textual
 * representation.
 */
public class AxxDoubleConstraint extends AxxValueConstraint {
	private static final long serialVersionUID = 3899260861084712926L;
	/**
	 * The TreeSet orders and dedupes elements with compareTo, so an element with the same min and
	 * max as one already held is dropped; Single 3 and Range 3..3 count as equal.
	 */
	protected SortedSet<DoubleConElt> values = new TreeSet<DoubleConElt>();
	/**
	 * Long extremes used as markers for an unbounded range end; they are widened to double when
	 * compared with range bounds.
	 */
	public final static long MAX = Long.MAX_VALUE;
	public final static long MIN = Long.MIN_VALUE;

	public AxxDoubleConstraint(String cid) {
		super(cid);
	}

	public AxxDoubleConstraint() {
		super();
	}

	/**
	 * A null string gives an empty constraint that accepts any value; a bad token makes parsing
	 * throw NumberFormatException before the description is set.
	 */
	public static AxxDoubleConstraint create(String constraintString,
			String description) {
		AxxDoubleConstraint cons = null;
		if (constraintString != null) {
			cons = parseIntegerConstraint(constraintString);
		} else {
			cons = new AxxDoubleConstraint();
		}
		cons.setDescription(description);
		return cons;
	}

	public void addValue(long val) {
		values.add(new Single(val));
	}

	public void addValue(double val) {
		values.add(new Single(val));
	}

	public boolean isLegal(int val) {
		return isLegal((double) val);
	}

	public AxxValue createValue(Object defaultValue) {
		AxxDouble value = new AxxDouble(getConstraintId());
		value.setContainerId(getContainerId());
		if (defaultValue != null) {
			value.setValue((Number) defaultValue);
		}
		return value;
	}

	public boolean isLegal(double val) {
		// Starts true only for an empty set; otherwise the value is legal as soon as any element
		// matches.
		boolean legal = values.size() == 0;
		for (Iterator<DoubleConElt> i = values.iterator(); i.hasNext();) {
			DoubleConElt elt = i.next();
			if (elt.matches(val)) {
				legal = true;
				break;
			}
		}
		return legal;
	}

	// Determine a legal value when value is illegal.
	double getLegalValue(double value) {
		return getLegalValue();
	}

	/**
	 * Uses the default value if one is set. Otherwise it walks the elements in sorted order: a
	 * single value gives its value, and a range gives its start, or its end if the start is
	 * unbounded. For "..5|7", the range sorts first and gives 5. If no element yields a value, the
	 * result is 0.
	 */
	double getLegalValue() {
		double legal = 0;
		AxxDouble def = (AxxDouble) getDefaultValue();
		if (def == null) {
			for (Iterator<DoubleConElt> i = values.iterator(); i.hasNext();) {
				DoubleConElt elt = i.next();
				if (elt instanceof AxxDoubleConstraint.Single) {
					legal = ((AxxDoubleConstraint.Single) elt).val;
					break;
				}
				Range r = (Range) elt;
				if (r.start != MIN) {
					legal = r.start;
					break;
				}
				if (r.end != MAX) {
					legal = r.end;
					break;
				}

			}
		} else {
			legal = def.value();
		}
		return legal;
	}

	public void addRange(double start, double end) {
		values.add(new Range(start, end));
	}

	public Iterator<DoubleConElt> getElements() {
		return values.iterator();
	}

	/**
	 * The first element has the smallest min, so its min is the lowest bound; an empty set gives
	 * MIN.
	 */
	public double getMinValue() {
		double result = MIN;
		DoubleConElt first = values.isEmpty() ? null : values.first();
		if (first != null) {
			result = first.min();
		}
		return result;
	}

	/**
	 * Takes the max of the element sorted last, the one with the greatest min; an empty set gives
	 * MAX.
	 */
	public double getMaxValue() {
		double result = MAX;
		DoubleConElt last = values.isEmpty() ? null : values.last();
		if (last != null) {
			result = last.max();
		}
		return result;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Iterator<DoubleConElt> i = values.iterator(); i.hasNext();) {
			DoubleConElt item = i.next();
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

	/**
	 * Inner, non-static classes, so each element belongs to an enclosing constraint instance.
	 */
	public abstract class DoubleConElt implements Comparable<Object>,
			Serializable {
		private static final long serialVersionUID = 3113110652926696093L;

		public abstract boolean matches(double val);

		public abstract double min();

		public abstract double max();

		/**
		 * Orders by the sign of the min difference, then the max difference; 2..5 against 2..8
		 * gives 0, then -3, so -1.
		 */
		public final int compareTo(Object o) {
			DoubleConElt e = (DoubleConElt) o;
			double result = min() - e.min();
			if (result == 0) {
				result = max() - e.max();
			}
			return result < 0 ? -1 : (result > 0 ? 1 : 0);
		}
	}

	public final class Single extends DoubleConElt {
		static final long serialVersionUID = 8449185392486145686L;
		private final double val;

		public Single(double val) {
			this.val = val;
		}

		public boolean matches(double val) {
			return this.val == val;
		}

		public String toString() {
			return String.valueOf(val);
		}

		public double min() {
			return val;
		}

		public double max() {
			return val;
		}
	}

	public final class Range extends DoubleConElt {
		static final long serialVersionUID = -5598158851787829271L;
		private final double start;
		private final double end;

		public Range(double start, double end) {
			this.start = start;
			this.end = end;
		}

		/**
		 * Both ends are inclusive.
		 */
		public boolean matches(double val) {
			return (start <= val) && (val <= end);
		}

		public double min() {
			return start;
		}

		public double max() {
			return end;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer();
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

	public static final AxxDoubleConstraint parseIntegerConstraint(String str)
			throws NumberFormatException {
		AxxDoubleConstraint con = new AxxDoubleConstraint();
		parseDoubleConstraint(con, str);
		return con;
	}

	public static void parseDoubleConstraint(AxxDoubleConstraint con, String str)
			throws NumberFormatException {
		// Tokens are split on pipe, space, comma, semicolon and line breaks, so "1, 3..5" yields
		// "1" and "3..5".
		StringTokenizer st = new StringTokenizer(str, "| ,;\n\r");
		final String INF = "*";
		final String TOKEN_DEL = ".";
		final String REG_DEL = "\\" + TOKEN_DEL + "\\" + TOKEN_DEL;
		while (st.hasMoreTokens()) {
			String elt = st.nextToken();
			// Only ".." marks a range, so a plain decimal such as "2.5" is taken as a single
			// value.
			boolean isRange = elt.indexOf(TOKEN_DEL + TOKEN_DEL) != -1;
			if (!isRange) {
				if (elt.contains(TOKEN_DEL)) {
					con.addValue(Double.parseDouble(elt));
				} else {
					// A token without a dot must be a whole number; "1e3" throws
					// NumberFormatException.
					con.addValue(Long.parseLong(elt));
				}
			} else {
				// Splits at the first "..", giving exactly two parts: "3..5" gives ["3", "5"], and
				// "3.." gives ["3", ""].
				String[] split = elt.split(REG_DEL, 2);
				// Both bounds start unbounded and are replaced only when a number is given.
				double n1 = Long.MIN_VALUE;
				double n2 = MAX;
				// A token starting with '.' has an open lower end. "*" on either side, or nothing
				// after the "..", keeps that bound unbounded, as in "*..5", "3..*" or "3..".
				if (!elt.startsWith(TOKEN_DEL) && !INF.equals(split[0])) {
					n1 = Double.parseDouble(split[0]);
				}
				if (!split[1].isEmpty() && !INF.equals(split[1])) {
					n2 = Double.parseDouble(split[1]);
				}
				con.addRange(n1, n2);
			}
		}
	}

	/**
	 * Parses "2", prints it and then prints its XML written through a ConstraintXmlWriter.
	 */
	public static void main(String[] args) throws Exception {
		String s = "2";
		AxxDoubleConstraint con = AxxDoubleConstraint
				.parseIntegerConstraint(s);
		System.out.println(con);
		StringWriter sw = new StringWriter();
		ConstraintXmlWriter writer = new ConstraintXmlWriter(sw, "test");
		writer.visit(con);
		writer.close();
		System.out.println(sw.getBuffer());
	}

}
