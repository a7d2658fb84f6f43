package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import no.dravivio.common.expr.IWhere;

/**
 * An ordered list of attributes (name/value pairs) of a managed object. It is what is got from
 * and set on managed objects.
 * <p>
 * A value that could not be had is kept as an exception in place of the value (see
 * {@link #containsException()}).
 * <p>
 * As a where clause ({@link IWhere}) it selects the objects whose attributes have the values of
 * the list.
 */
public class AttributeList extends ArrayList<Attribute> implements IWhere {

	/**
	 * Fixed so that serialized lists stay readable when the class changes.
	 */
	static final long serialVersionUID = -4077085769279709076L;

	/**
	 * Tells that some attribute holds an exception in place of its value.
	 */
	private boolean containsException = false;

	public AttributeList() {
		super();
	}

	public AttributeList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Creates a list holding the attributes of the given list, in the same order.
	 */
	public AttributeList(Collection<? extends Attribute> list) {
		super(list);
		if (list instanceof AttributeList) {
			// The flag is copied straight into the field, not through setContainsException, so the
			// unmodifiable subclass can be built from a list that has it set.
			containsException = ((AttributeList) list).containsException;
		}
	}

	/**
	 * Creates a list of attributes from parallel arrays of names and values.
	 */
	public AttributeList(String[] names, Object[] values) {
		// values must be at least as long as names; extra values are ignored.
		super(names.length);
		for (int i = 0; i < names.length; i++) {
			add(new Attribute(names[i], values[i]));
		}
	}

	/**
	 * Returns a list with the attributes of the given list that cannot be changed.
	 */
	public static AttributeList unmodifiableAttributeList(AttributeList list) {
		return new UnmodifiableAttributeList(list);
	}

	/**
	 * Adds an attribute of the given name and value at the end of the list.
	 */
	public void add(String name, Object value) {
		add(new Attribute(name, value));
	}

	/**
	 * Sets the value of the first attribute of the given name, or adds the attribute if there is
	 * none of that name.
	 */
	public void set(String name, Object value) {
		Attribute att = new Attribute(name, value);
		// Only the first attribute of the name is replaced; later duplicates keep their values.
		int idx = indexOf(name);
		if (idx == -1) {
			add(att);
		} else {
			set(idx, att);
		}
	}

	/**
	 * Sets every attribute of the given list on this list, see {@link #set(String, Object)}.
	 */
	public void setAll(AttributeList list) {
		Iterator<Attribute> iter = list.iterator();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			set(att.getName(), att.getValue());
		}
	}

	/**
	 * Returns the first attribute of the given name, or null if there is none.
	 */
	public Attribute getAttribute(String name) {
		int idx = indexOf(name);
		return idx == -1 ? null : get(idx);
	}

	/**
	 * Returns the attribute at the given position.
	 */
	public Attribute getAttribute(int index) {
		return get(index);
	}

	/**
	 * Returns the value of the first attribute of the given name, or null if there is none.
	 */
	public Object getValue(String name) {
		Attribute att = getAttribute(name);
		return att == null ? null : att.getValue();
	}

	/**
	 * Returns the value of the attribute if it is of the given class, otherwise (no such
	 * attribute, a null value, a value of another class) null.
	 */
	public Object getValueSafe(String name, Class<?> type) {
		Object value = getValue(name);
		return type.isInstance(value) ? value : null;
	}

	/**
	 * Returns the value of the attribute if it is of the class of the default value, otherwise
	 * (no such attribute, a null value, a value of another class) the default value.
	 */
	public Object getValueSafe(String name, Object defaultValue) {
		Object value = getValue(name);
		// A null default takes any non-null value. With a default of Integer 0 and a stored Long
		// 5, the default 0 is returned.
		if (value != null && (defaultValue == null || defaultValue.getClass().isInstance(value))) {
			return value;
		}
		return defaultValue;
	}

	/**
	 * Returns the value of the attribute as an Integer when it is a number, otherwise the default
	 * value.
	 */
	public Integer getIntegerValue(String name, Integer defaultValue) {
		Object value = getValue(name);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		// Other numbers are truncated by intValue: 2.9 gives 2, and a Long of 4294967297 gives 1.
		if (value instanceof Number) {
			return new Integer(((Number) value).intValue());
		}
		return defaultValue;
	}

	/**
	 * Removes the first attribute of the given name.
	 *
	 * @return the attribute removed, or null if there was none
	 */
	public Attribute removeAttribute(String name) {
		int idx = indexOf(name);
		return idx == -1 ? null : remove(idx);
	}

	/**
	 * Removes every attribute of the given name.
	 */
	public void removeAllAttributes(String name) {
		// Backwards, so removing an element does not shift the ones still to be visited.
		for (int i = size() - 1; i >= 0; i--) {
			if (name.equals(get(i).getName())) {
				remove(i);
			}
		}
	}

	/**
	 * Returns the names of the attributes, in list order.
	 */
	public String[] getNames() {
		String[] names = new String[size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = get(i).getName();
		}
		return names;
	}

	/**
	 * Returns a new list with the attributes of this list whose names are given, in the order of
	 * this list.
	 */
	public AttributeList subset(String[] names) {
		// names must not be null; a name given twice still yields each matching attribute once.
		List<String> wanted = Arrays.asList(names);
		AttributeList result = new AttributeList();
		Iterator<Attribute> iter = iterator();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			if (wanted.contains(att.getName())) {
				result.add(att);
			}
		}
		return result;
	}

	/**
	 * Returns the attributes as a map from name to value, in list order; for a name that occurs
	 * more than once the first value is kept.
	 */
	public Map<String, Object> getMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Iterator<Attribute> iter = iterator();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			if (!map.containsKey(att.getName())) {
				map.put(att.getName(), att.getValue());
			}
		}
		return map;
	}

	/**
	 * Marks whether some attribute holds an exception in place of its value.
	 */
	public void setContainsException(boolean containsException) {
		this.containsException = containsException;
	}

	/**
	 * Tells whether some attribute holds an exception in place of its value.
	 */
	public boolean containsException() {
		return containsException;
	}

	/**
	 * Compares the attributes pairwise in list order; when all pairs are equal the shorter list
	 * comes first.
	 */
	public int compareTo(AttributeList other) {
		int n = Math.min(size(), other.size());
		for (int i = 0; i < n; i++) {
			int rc = get(i).compareTo(other.get(i));
			if (rc != 0) {
				return rc;
			}
		}
		// With all pairs equal, [a=1] comes before [a=1, b=2] (result -1).
		return size() - other.size();
	}

	/**
	 * Returns the attributes one on each line, as <code>name = value</code>.
	 */
	public String toColumnString() {
		StringBuffer sb = new StringBuffer();
		Iterator<Attribute> iter = iterator();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			sb.append(att.getName()).append(" = ").append(att.getValue());
			if (iter.hasNext()) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the where clause selecting the objects whose attributes have the values of the
	 * list: <code>name=value</code> for each attribute, joined by <code> AND </code>. Numbers are
	 * written as they are, null as <code>NULL</code> and other values quoted, e.g.
	 * <code>Slot=3 AND Name='a'</code>.
	 */
	public String getStatement() {
		StringBuffer sb = new StringBuffer();
		Iterator<Attribute> iter = iterator();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			sb.append(att.getName()).append('=');
			Object value = att.getValue();
			if (value == null) {
				sb.append("NULL");
			} else if (value instanceof Number) {
				// Numbers go out through toString, so 3.5 stays 3.5, unquoted.
				sb.append(value);
			} else {
				// Single quotes are doubled: it's becomes 'it''s'.
				sb.append('\'').append(String.valueOf(value).replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	/**
	 * Inside this class a String argument picks this overload over ArrayList.indexOf(Object), so
	 * lookups match by name, not by element equality. A null name throws NullPointerException.
	 */
	private int indexOf(String name) {
		for (int i = 0; i < size(); i++) {
			if (name.equals(get(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A copy of an attribute list on which every change throws UnsupportedOperationException.
	 */
	private static class UnmodifiableAttributeList extends AttributeList {

		static final long serialVersionUID = 4738159213856220385L;

		UnmodifiableAttributeList(AttributeList list) {
			super(list);
		}

		/**
		 * Always throws, so each override below fails before calling super and the list stays
		 * unchanged. add(String, Object), set(String, Object), setAll, removeAttribute and
		 * removeAllAttributes go through these overrides and fail too whenever they would change
		 * something.
		 */
		private void check() {
			throw new UnsupportedOperationException("The attribute list cannot be changed");
		}

		public boolean add(Attribute att) {
			check();
			return super.add(att);
		}

		public void add(int index, Attribute att) {
			check();
			super.add(index, att);
		}

		public boolean addAll(Collection<? extends Attribute> c) {
			check();
			return super.addAll(c);
		}

		public boolean addAll(int index, Collection<? extends Attribute> c) {
			check();
			return super.addAll(index, c);
		}

		public Attribute set(int index, Attribute att) {
			check();
			return super.set(index, att);
		}

		public Attribute remove(int index) {
			check();
			return super.remove(index);
		}

		public boolean remove(Object o) {
			check();
			return super.remove(o);
		}

		public boolean removeAll(Collection<?> c) {
			check();
			return super.removeAll(c);
		}

		public boolean retainAll(Collection<?> c) {
			check();
			return super.retainAll(c);
		}

		public boolean removeIf(Predicate<? super Attribute> filter) {
			check();
			return super.removeIf(filter);
		}

		public void replaceAll(UnaryOperator<Attribute> operator) {
			check();
			super.replaceAll(operator);
		}

		public void clear() {
			check();
			super.clear();
		}

		public void setContainsException(boolean containsException) {
			check();
			super.setContainsException(containsException);
		}
	}
}
