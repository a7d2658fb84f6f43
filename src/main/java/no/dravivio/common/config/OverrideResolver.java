/*
 * Resolves config entities by override: an entity found in the container itself wins. A missing
 * one is looked up in the container's included containers in iteration order. Found values are
 * cached per key until clear or remove drops them.
 */
package no.dravivio.common.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.msg.EnvironmentException;

/**
* OverrideResolver implementation having the following properties:<br>
* 1. An entity in a container overrides those of its included containers<br>
* 2. A missing entity is taken from the first included container having it, and cached<br>
* @param <T> the entity type
*/
public class OverrideResolver<T> implements ConfigEntityResolver<T>, Cloneable {

    private Map<Object, T> cache = new HashMap<Object,T>();

    public void clear() {
        cache.clear();
    }

    public void remove(Object id) {
      cache.remove(id);
    }

    /**
     * Returns a copy with its own empty cache, so entries resolved through one copy are never seen
     * by another.
     */
    public OverrideResolver<T> getInstance() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new EnvironmentException("Failed cloning " + this, e);
        }
    }

    public OverrideResolver<T> clone() throws CloneNotSupportedException {
        OverrideResolver<T> copy = (OverrideResolver<T>)super.clone();
        copy.cache = new HashMap<Object,T>();
        return copy;
    }

    /**
     * A non-null ent is returned unchanged. For null, the cache is checked first, then the
     * included containers in order, and the first non-null result wins. Only non-null results are
     * cached, so a key that no parent has is searched again on each call. A cached value is kept
     * even if the parent later changes, until remove(key) or clear().
     */
    public T resolve(Object key, T ent, ConfigContainerImpl<T> cont) {
        T result;
        if (ent == null) {
            if (!cache.containsKey(key)) {
                result = null;
                Iterator<ConfigContainer<T>> parents = cont.getIncluded().iterator();
                while (parents.hasNext()) {
                    ConfigContainerImpl<T> parent = (ConfigContainerImpl)parents.next();
                    result = parent.get(key);
                    if (result != null) {
                        break;
                    }
                }
                if (result != null) {
                    cache.put(key, result);
                }
            }
            else {
                result = cache.get(key);
            }
        }
        else {
            result = ent;
        }
        return result;
    }
}
