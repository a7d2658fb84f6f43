package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ordered list of attributes (name/value pairs) of a managed object.
 */
public class AttributeList extends ArrayList<Attribute> {

	static final long serialVersionUID = -4077085769279709076L;

	public AttributeList() {
		super();
	}

	public AttributeList(Collection<? extends Attribute> list) {
		super(list);
	}

	/**
	 * Creates a list of attributes from parallel arrays of names and values.
	 */
	public AttributeList(String[] names, Object[] values) {
		super(names.length);
		for (int i = 0; i < names.length; i++) {
			add(new Attribute(names[i], values[i]));
		}
	}

	public void add(String name, Object value) {
		add(new Attribute(name, value));
	}

	public Attribute getAttribute(String name) {
		for (int i = 0; i < size(); i++) {
			Attribute att = get(i);
			if (att.getName().equals(name)) {
				return att;
			}
		}
		return null;
	}

	public Object getValue(String name) {
		Attribute att = getAttribute(name);
		return att == null ? null : att.getValue();
	}
}
