/*
 * Holds items by id string, and each id keeps a TreeMap of version to item in which a null version
 * sorts before all others. SourceId keys use their ids and version parts; for example,
 * "strings.main.view.V_custom.mv.props" is stored under "strings.main.view" and "custom".
 */
package no.dravivio.common.config;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class VersionedMap {
    
    private Map conts = new HashMap();

    public AbstractConfigContainer get(String id) {
        return get(id, null);
    }

    public AbstractConfigContainer get(SourceId id) {
        return get(id.getIds(), id.getVersion());
    }

    /**
     * Without a version it returns the first item in order: the unversioned one if present, else
     * the lowest version, so {"1":X, "2":Y} gives X. The result is cast, so stored items must be
     * AbstractConfigContainer.
     */
    public AbstractConfigContainer get(String id, String ver) {
        AbstractConfigContainer result = null;
        Map vers = getVersions(id, false);
        if (vers != null) {
            result = (AbstractConfigContainer) vers.get(ver);
            if (ver == null && !vers.isEmpty()) {
                result = (AbstractConfigContainer) vers.values().iterator().next();
            }
        }
        return result;
    }

    public void put(String id, Object item) {
        put(id, null, item);
    }

    public void put(SourceId id, Object item) {
        put(id.getIds(), id.getVersion(), item);
    }

    public void put(String id, String ver, Object item) {
        Map vers = getVersions(id, true);
        vers.put(ver, item);
    }

    /**
     * Counts ids, not versions.
     */
    public int size() {
        return conts.size();
    }

    public String toString() {
        return conts.toString();
    }

    private Map getVersions(String id, boolean createIfNotExists) {
        Map versions = (Map) conts.get(id);
        if (versions == null && createIfNotExists)  {
            versions = new TreeMap(versionComparator);
            conts.put(id, versions);
        }

        return versions;
    }

    /**
     * Needed because TreeMap's natural ordering rejects null keys; non-null versions must be
     * mutually Comparable.
     */
    private static Comparator versionComparator = new Comparator() {

        public int compare(Object o1, Object o2) {
            // Handle identity / both null
            if (o1 == o2)
                return 0;
            // A null version sorts first
            if (o1 == null || o2 == null) {
                if (o1 == null)
                    return -1;
                else
                    return 1;
            }

            return ((Comparable) o1).compareTo(o2);
        }

        public boolean equals(Object obj) {
            return this == obj;
        }
    };
}
