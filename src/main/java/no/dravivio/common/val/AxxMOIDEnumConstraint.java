package no.dravivio.common.val;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Enumeration constraint whose values are managed object ids. Entries are kept
 * sorted by their value, with the numeric parts of the value zero padded.
 */
public class AxxMOIDEnumConstraint extends AxxValueConstraint {

	private static final long serialVersionUID = -9139142045982491679L;

	private static class EntryComparator implements Comparator<MOIDEnumEntry>, Serializable {

		private static final long serialVersionUID = -7400641535129575734L;

		public int compare(MOIDEnumEntry o1, MOIDEnumEntry o2) {
			// Compares padded sort values, so "1.10" sorts after "1.9" ("000001000010" vs
			// "000001000009").
			return o1.sortvalue.compareTo(o2.sortvalue);
		}

	}

	/**
	 * Entries are ordered and deduplicated by sortvalue alone, so adding a value whose padded form
	 * matches an existing entry is silently ignored.
	 */
	private Collection<MOIDEnumEntry> entries = new TreeSet<MOIDEnumEntry>(new EntryComparator());
	/**
	 * Cached array of the entries; every method that changes entries must reset it to null so it
	 * is rebuilt.
	 */
	private transient AxxMOIDEnum[] valueSet = null;
	/** String used instead of label if item isn't found in the enum */
	public static final String UNKNOWN_LABEL = "<Unknown>";

	private boolean renderIcon = true;
	private boolean renderOid = true;

	public AxxMOIDEnumConstraint() {
		// default
	}

	public AxxMOIDEnumConstraint(String enumId) {
		super(enumId);
	}

	/**
	 * Equality depends only on the entries; the render flags and constraint id are not compared.
	 */
	public boolean equals(Object o) {
		boolean result = false;
		if (this == o) {
			result = true;
		} else if (o instanceof AxxMOIDEnumConstraint) {
			AxxMOIDEnumConstraint oCon = (AxxMOIDEnumConstraint) o;
			result = entries.equals(oCon.entries);
		}
		return result;
	}

	/**
	 * Adds a new enumeration value
	 * 
	 * @param value
	 *            of an enumeration element
	 * @param label
	 *            name symbol of this entry. Must be of type String or Handler
	 *            to an Icon.
	 * @param description
	 *            of this entry.
	 */
	public void addValue(String value, Object label, String description) {
		entries.add(new MOIDEnumEntry(value, label, description, true));
		valueSet = null;
	}

	/**
	 * Removes the entry with the specified value.
	 * 
	 * @param value
	 *            value of the entry to remove
	 * @return an entry that is removed
	 */
	public MOIDEnumEntry removeByValue(final String value) {
		// The value lookup is a linear scan because the set is ordered by sortvalue, not by value.
		MOIDEnumEntry rc = (MOIDEnumEntry) CollectionUtils.find(entries, new Predicate() {
			public boolean evaluate(Object object) {
				MOIDEnumEntry mee = (MOIDEnumEntry) object;
				return mee.value.equals(value);
			}
		});
		if (null != rc) {
			entries.remove(rc);
			valueSet = null;
		}
		return rc;
	}

	/**
	 * Removes the entry with the specified <code>label</code>.
	 * 
	 * @param label
	 *            label of the entry to remove
	 * @return an entry that is removed
	 */
	public MOIDEnumEntry removeByLabel(final Object label) {
		MOIDEnumEntry rc = (MOIDEnumEntry) CollectionUtils.find(entries, new Predicate() {
			public boolean evaluate(Object object) {
				MOIDEnumEntry mee = (MOIDEnumEntry) object;
				// Throws NullPointerException if an entry was added with a null label.
				return mee.label.equals(label);
			}
		});
		if (null != rc) {
			entries.remove(rc);
			valueSet = null;
		}
		return rc;
	}

	/**
	 * Gets the complete value set of the enumeration.
	 */
	public AxxMOIDEnum[] getAxxValueSet() {
		// Rebuilt lazily; the same array instance is returned until the entries change.
		if (valueSet == null) {
			AxxMOIDEnum[] allitems = new AxxMOIDEnum[entries.size()];
			int j = 0;
			for (MOIDEnumEntry item : entries) {
				allitems[j++] = new AxxMOIDEnum(item.value, this);
			}
			valueSet = allitems;
		}
		return valueSet;
	}

	/**
	 * Find the label of the entry with the specified value.
	 * 
	 * @return label of an item
	 */
	public Object getLabel(String value) {
		// An unknown value yields UNKNOWN_LABEL instead of an exception.
		Object label;
		try {
			MOIDEnumEntry item = getEntry(value);
			label = item.label;
		} catch (IllegalArgumentException iae) {
			label = UNKNOWN_LABEL;
		}
		return label;
	}

	/**
	 * Find the description of the entry with the specified value.
	 * 
	 * @return description
	 */
	public String getDescription(String value) {
		String description;
		try {
			MOIDEnumEntry item = getEntry(value);
			description = item.description;
		} catch (IllegalArgumentException iae) {
			// An unknown value yields an empty description.
			description = "";
		}
		return description;
	}

	/**
	 * Get the list of all labels.
	 */
	public Object[] getLabels() {
		Object[] labels = new Object[entries.size()];
		int j = 0;
		for (Iterator<MOIDEnumEntry> i = entries.iterator(); i.hasNext();) {
			MOIDEnumEntry item = i.next();
			labels[j++] = item.label;
		}
		return labels;
	}

	/**
	 * Get the value corresponding to <code>label</code>
	 * 
	 * @return the corresponding value
	 */
	public String getValue(Object label) {
		// Returns the value of the first entry in sort order whose label matches, or "" if none
		// does; a null label throws NullPointerException.
		String result = "";
		for (Iterator<MOIDEnumEntry> i = entries.iterator(); i.hasNext();) {
			MOIDEnumEntry item = i.next();
			if (label.equals(item.label)) {
				result = item.value;
				break;
			}
		}
		return result;
	}

	/**
	 * This operation creates a new enumeration value for this constraint.
	 */
	public AxxValue createValue(Object defaultValue) {
		AxxMOIDEnum value = new AxxMOIDEnum(getConstraintId(), getContainerId());
		return value;
	}

	public void accept(IAxxValueConstraintVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Linear search; throws IllegalArgumentException when no entry has the value, which getLabel
	 * and getDescription turn into defaults.
	 */
	private final MOIDEnumEntry getEntry(String value) throws IllegalArgumentException {
		for (Iterator<MOIDEnumEntry> i = entries.iterator(); i.hasNext();) {
			MOIDEnumEntry item = i.next();
			if (item.value.equals(value)) {
				return item;
			}
		}
		throw new IllegalArgumentException(getConstraintId() + ": The enum item with value " + value + " not found in constraint");
	}

	/**
	 * Inner class that represents a entry in the enum.
	 */
	private static final class MOIDEnumEntry implements Serializable {
		final String value;
		final Object label;
		final String description;
		boolean enabled;
		final String sortvalue;

		MOIDEnumEntry(String value, Object label, String description, boolean enabled) {
			this.value = value;
			this.label = label;
			this.description = description;
			this.enabled = enabled;
			sortvalue = getSortValue();
		}

		private static String zeros = "000000";
		private static int maxIndex = zeros.length();

		/**
		 * Splits on ':' and '.' and left-pads all-digit tokens shorter than six characters with
		 * zeros, e.g. "3:12" becomes "000003000012". The separators are dropped, so "1.2" and
		 * "1:2" get the same sort value and collide in the set.
		 */
		private String getSortValue() {
			if (value != null) {
				StringBuffer sb = new StringBuffer();
				StringTokenizer s = new StringTokenizer(value, ":.");
				while (s.hasMoreTokens()) {
					String str = s.nextToken();
					int len = str.length();
					// Digit tokens of six or more characters are kept unpadded, so they no longer
					// sort numerically against shorter ones.
					if (onlyDigits(str) && len < maxIndex) {
						sb.append(zeros.substring(len));
					}
					sb.append(str);
				}
				return sb.toString();
			}
			// With a null value this returns the still unset field, so sortvalue stays null and
			// the comparator throws NullPointerException.
			return sortvalue;
		}

		private boolean onlyDigits(String s) {
			for (int i = 0; i < s.length(); i++) {
				if (!Character.isDigit(s.charAt(i)))
					return false;
			}
			return true;
		}

		/**
		 * Compares value, label and enabled but not description; no hashCode is overridden.
		 */
		public boolean equals(Object o) {
			boolean result = false;
			if (this == o) {
				result = true;
			} else if (o instanceof MOIDEnumEntry) {
				MOIDEnumEntry oEnt = (MOIDEnumEntry) o;
				result = value.equals(oEnt.value) && label.equals(oEnt.label) && enabled == oEnt.enabled;
			}

			return result;
		}

		public String toString() {
			return String.valueOf(label);
		}
	}

	public int size() {
		return entries.size();
	}

	public boolean doRenderMoidIcon() {
		return renderIcon;
	}

	public boolean doRenderMoidOid() {
		return renderOid;
	}

	public void setRenderMoidIcon(boolean renderIcon) {
		this.renderIcon = renderIcon;
	}

	public void setRenderMoidOid(boolean renderOid) {
		this.renderOid = renderOid;
	}

}
