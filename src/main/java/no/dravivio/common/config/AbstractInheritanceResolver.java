package no.dravivio.common.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;

/**
 * Resolves inheritance from {@link Inheritance} objects in a
 * {@link ConfigContainerImpl}
 * 
 *         Implement {@link #merge(Inheritance, Inheritance)} to perform a
 *         merge between a parent and a child object
 */
public abstract class AbstractInheritanceResolver<T extends Inheritance>
		implements ConfigEntityResolver<T> {
	private static Logger log = Logger.getLogger();

	/**
	 * Keyed by lookup key and never bounded; entries go only through clear or remove.
	 */
	private Map<Object, T> cache = new HashMap<Object, T>();

	/**
	 * Implement to indicate how to merge a parent object with a child
	 * 
	 * @param child
	 * @param parent
	 */
	public abstract T merge(T child, T parent);

	@Override
	public void clear() {
		cache.clear();
	}

	@Override
	public void remove(Object id) {
		cache.remove(id);
	}

	@Override
	public T resolve(Object key, T ent, ConfigContainerImpl<T> cont) {
		T result = null;
		// containsKey is checked rather than a null get, but null results are never put, so a key
		// that resolved to null is looked up again on every call.
		if (cache.containsKey(key)) {
			result = cache.get(key);
		} else {
			// With no local entry, the first included container that yields a non-null value wins;
			// the order is that of getIncluded.
			if (ent == null) {
				result = null;
				for (ConfigContainer<T> parents : cont.getIncluded()) {
					@SuppressWarnings("unchecked")
					ConfigContainerImpl<T> parent = (ConfigContainerImpl<T>) parents;
					result = parent.get(key);
					if (result != null) {
						cache.put(key, result);
						break;
					}
				}
			} else {
				T orgInfo = ent;
				Set<String> parentClasses = orgInfo.getParentClasses();
				if (parentClasses.isEmpty()) {
					result = ent;
				} else {
					// Find all ancestors
					Iterator<String> iter = parentClasses.iterator();
					// The first parent is the base; each later parent is merged as the child over
					// the result so far, so later parents take precedence over earlier ones, and
					// the entity itself is merged last over all of them.
					String parentCl = iter.next();

					T parentInfo = cont.get(parentCl);
					// A missing parent is only logged; merge then receives null as the parent or
					// child and must tolerate it.
					if (parentInfo == null) {
						log.warn("Unable to find def for " + parentCl
								+ " (referred from " + key + ")");
					}

					// Merge all parents together
					while (iter.hasNext()) {
						parentCl = iter.next();
						T nextParentInfo = cont.get(parentCl);
						if (nextParentInfo == null) {
							log.warn("Unable to find def for " + parentCl
									+ " (referred from " + key + ")");

						}
						// Parents are looked up by name through cont.get, which resolves them too,
						// so their own ancestors are already merged in.
						parentInfo = merge(nextParentInfo, parentInfo);
					}
					result = merge(orgInfo, parentInfo);
				}
			}
			if (result != null) {
				cache.put(key, result);
			}
		}
		return result;
	}

}
