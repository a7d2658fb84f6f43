package no.dravivio.client.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A set of names (the keys of the map) that either are to be included (type 0)
 * or excluded (type 1), e.g. the attributes to fetch or the columns to show. A
 * value may be stored with each name.
 */
public class Filter extends HashMap {

    private static final long serialVersionUID = 1L;

    /**
     * The names are included, all others excluded.
     */
    private static final int INCLUDE = 0;

    /**
     * The names are excluded, all others included.
     */
    private static final int EXCLUDE = 1;

    private int type;

    /**
     * An empty filter.
     *
     * @param type INCLUDE (0) or EXCLUDE (1)
     */
    public Filter(int type) {
        this.type = type;
    }

    /**
     * @param type INCLUDE (0) or EXCLUDE (1)
     * @param names the names of the filter (without values)
     */
    public Filter(int type, Object[] names) {
        this(type);
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                // Names are stored with null values; isValid looks only at the keys.
                put(names[i], null);
            }
        }
    }

    /**
     * @param type INCLUDE (0) or EXCLUDE (1)
     * @param map the names of the filter with their values
     */
    public Filter(int type, Map map) {
        this(type);
        if (map != null) {
            // The values of the map are kept with the names.
            putAll(map);
        }
    }

    /**
     * @return INCLUDE (0) or EXCLUDE (1)
     */
    public int getType() {
        return type;
    }

    /**
     * @param name a name
     * @return true if the filter lets the name through
     */
    public boolean isValid(String name) {
        switch (type) {
            case INCLUDE:
                // An INCLUDE filter with no names lets nothing through; an EXCLUDE filter with
                // none lets everything through.
                return containsKey(name);
            case EXCLUDE:
                return !containsKey(name);
            default:
                // Any type other than 0 or 1 lets every name through.
                return true;
        }
    }

    /**
     * Keep only the names that the other filter lets through.
     *
     * @param filter the other filter; null lets all through
     */
    public void retainAll(Filter filter) {
        if (filter == null) {
            return;
        }
        for (Iterator i = keySet().iterator(); i.hasNext();) {
            Object name = i.next();
            // A name is tested by its text; a null key is tested as null.
            if (!filter.isValid(name != null ? name.toString() : null)) {
                // Removing through the iterator keeps the key set iteration valid.
                i.remove();
            }
        }
    }
}
