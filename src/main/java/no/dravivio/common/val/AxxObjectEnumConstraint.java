/*
 * Keeps an ordered table of enumeration entries, each a value string with a label and a
 * description, and translates between values and labels for AxxObjectEnum instances. Entries sit
 * in a TreeSet ordered by a zero-padded sort key, so numeric parts of dotted or colon-separated
 * values compare by number rather than as text. getAxxValueSet builds and caches one AxxObjectEnum
 * per entry through the subclass's createEnum, and addValue drops that cache. Lookups that miss
 * return UNKNOWN_LABEL or the empty string instead of failing.
 */
package no.dravivio.common.val;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * This is the type of an AxxObjectEnum. It extends its parent with a table of values and labels connected to AxxObjectEnum. A value of this type will have one of
 * the values from the table and will be treated as a label in other operations.
 */
public abstract class AxxObjectEnumConstraint extends AxxValueConstraint {

	/**
	 * This comparator decides both order and uniqueness in the TreeSet. Two entries with equal
	 * sort keys count as the same entry, so a later addValue with such a key is not stored.
	 */
	private static class EntryComparator implements Comparator, Serializable {
		static final long serialVersionUID = 6334383184940824030L;

		public int compare(Object o1, Object o2) {
			return ((ObjectEnumEntry) o1).sortvalue.compareTo(((ObjectEnumEntry) o2).sortvalue);
		}
	}

	private static final class ObjectEnumEntry implements Serializable {
		static final long serialVersionUID = -9210876844380079189L;

		final String value;
		final Object label;
		final String description;
		boolean enabled;
		final String sortvalue;

		ObjectEnumEntry(String value, Object label, String description, boolean enabled) {
			this.value = value;
			this.label = label;
			this.description = description;
			this.enabled = enabled;
			sortvalue = getSortValue();
		}

		private static String zeros = "000000";
		private static int maxIndex = zeros.length();

		/**
		 * Splits on ':' and '.', drops the separators and left-pads all-digit tokens shorter than
		 * six characters with zeros. For example "1.10" becomes "000001000010" and "1.9" becomes
		 * "000001000009", so 1.9 sorts first. Values such as "1.2" and "1:2" produce the same key.
		 */
		private String getSortValue() {
			if (value != null) {
				StringBuffer sb = new StringBuffer();
				StringTokenizer s = new StringTokenizer(value, ":.");
				while (s.hasMoreTokens()) {
					String str = s.nextToken();
					int len = str.length();
					if (onlyDigits(str) && len < maxIndex) {
						sb.append(zeros.substring(len));
					}
					sb.append(str);
				}
				return sb.toString();
			}
			return sortvalue;
		}

		private boolean onlyDigits(String s) {
			for (int i = 0; i < s.length(); i++) {
				if (!Character.isDigit(s.charAt(i)))
					return false;
			}
			return true;
		}
	}

	private Collection entries = null;
	/**
	 * Transient cache of the value set, rebuilt on demand after deserialization or after addValue
	 * clears it.
	 */
	private transient AxxObjectEnum[] valueSet = null;
	public static final String UNKNOWN_LABEL = "<Unknown>";

	public AxxObjectEnumConstraint() {
		entries = new TreeSet(new EntryComparator());
	}

	public AxxObjectEnumConstraint(String enumId) {
		super(enumId);
		entries = new TreeSet(new EntryComparator());
	}

	public void accept(IAxxValueConstraintVisitor visitor) {
	}

	public void addValue(String value, Object label, String description) {
		entries.add(new ObjectEnumEntry(value, label, description, true));
		valueSet = null;
	}

	public AxxObjectEnum[] getAxxValueSet() {
		if (valueSet == null) {
			AxxObjectEnum[] items = new AxxObjectEnum[entries.size()];
			int j = 0;
			for (Iterator i = entries.iterator(); i.hasNext();) {
				ObjectEnumEntry item = (ObjectEnumEntry) i.next();
				// The array follows the entries' sort-key order.
				items[j++] = createEnum(item.value, this);
			}
			valueSet = items;
		}
		return valueSet;
	}

	protected abstract AxxObjectEnum createEnum(String value, AxxObjectEnumConstraint constraint);

	public Object getLabel(String value) {

		Object label;
		try {
			ObjectEnumEntry item = getEntry(value);
			label = item.label;
		} catch (IllegalArgumentException iae) {
			label = UNKNOWN_LABEL;
		}
		return label;
	}

	public Object[] getLabels() {
		Object[] labels = new Object[entries.size()];
		int j = 0;
		for (Iterator i = entries.iterator(); i.hasNext();) {
			ObjectEnumEntry item = (ObjectEnumEntry) i.next();
			labels[j++] = item.label;
		}
		return labels;
	}

	public String getValue(Object label) {
		String result = "";
		for (Iterator i = entries.iterator(); i.hasNext();) {
			ObjectEnumEntry item = (ObjectEnumEntry) i.next();
			if (label.equals(item.label)) {
				result = item.value;
				break;
			}
		}
		return result;
	}

	/**
	 * Linear scan that matches the exact value. The exception signals a miss, and getLabel catches
	 * it.
	 */
	private final ObjectEnumEntry getEntry(String value) throws IllegalArgumentException {
		for (Iterator i = entries.iterator(); i.hasNext();) {
			ObjectEnumEntry item = (ObjectEnumEntry) i.next();
			if (item.value.equals(value))
				return item;
		}
		throw new IllegalArgumentException(getConstraintId() + ": The enum item with value " + value + " not found in constraint");
	}
}
