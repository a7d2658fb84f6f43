package no.dravivio.common.db;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps a database's name and its string properties in one map; subclasses supply init, close and
 * the dataviews.
 */
public abstract class AbstractDatabase implements IDatabase {
	private Map<String, String> props = new HashMap<String, String>();
	private String name;

	protected AbstractDatabase() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProperty(String key) {
		return props.get(key);
	}

	/**
	 * Set the definition property identified by <code>key</code> to
	 * <code>value</code>.
	 * 
	 * @param key
	 * @param value
	 * @return the previous value, or null if none
	 */
	public String setProperty(String key, String value) {
		return props.put(key, value);
	}

	/**
	 * 
	 * @return a set containing all keys in the property set.
	 */
	public Set<String> getPropertyKeys() {
		// The returned set is the live key view of the map, so removing from it also removes the
		// property.
		return props.keySet();
	}

	public boolean containsProperty(String key) {
		return props.containsKey(key);
	}

}
