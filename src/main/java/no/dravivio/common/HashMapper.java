/*
 * A HashMap that also keeps a reverse map from each value to its key, so getKey can find a key by
 * its value. put, remove, clear and clone keep both maps in step. When several keys share one
 * value, the reverse map holds the key put last.
 */
package no.dravivio.common;

import java.util.HashMap;
import java.util.Map;

public class HashMapper extends HashMap {

    private HashMap mapper;

    /**
     * Constructor.
     */
    public HashMapper(int initialCapacity,
            float loadFactor) {
        super(initialCapacity, loadFactor);
        setMapper(new HashMap(initialCapacity, loadFactor));
    }

    /**
     * Constructor.
     */
    public HashMapper(int initialCapacity) {
        super(initialCapacity);
        setMapper(new HashMap(initialCapacity));
    }

    /**
     * Constructor.
     */
    public HashMapper() {
        setMapper(new HashMap());
    }

    /**
     * Constructor.
     */
    public HashMapper(Map m) {
        // The reverse map is built from m's entries, mapping each of m's values back to its key.
        super(m);
        setMapper(new HashMap());
        for (Object o : m.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            mapper.put(entry.getValue(), entry.getKey());
        }
    }

    private void setMapper(HashMap mapper) {
        this.mapper = mapper;
    }

    @Override
    public Object put(Object key, Object data) {
        // Drops the reverse entry of the key's old value first: putting a with 1 and then a with 2
        // leaves only 2 mapped back to a.
        remove(key);
        mapper.put(data, key);
        return super.put(key, data);
    }

    public Object getKey(Object data) {
        return mapper.get(data);
    }

    @Override
    public void clear() {
        super.clear();
        mapper.clear();
    }

    @Override
    public Object remove(Object key) {
        Object data = get(key);
        mapper.remove(data);
        return super.remove(key);
    }

    @Override
    public Object clone() {
        HashMapper hashMap = (HashMapper) super.clone();
        // super.clone is shallow, so the reverse map is copied to keep clones independent.
        hashMap.setMapper((HashMap) mapper.clone());
        return hashMap;
    }
}
