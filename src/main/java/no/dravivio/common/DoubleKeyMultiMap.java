package no.dravivio.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The DoubleKeyMultiMap provides a double level HashMap implementation that
 * maps a value to two keys. Each value is tracked by a Set to allow multiple
 * values per key, thus "Multi".
 */
public class DoubleKeyMultiMap
{
    /**
     * Outer map from key1 to an inner map from key2 to a Set of values; empty inner maps and sets
     * are pruned only by the three-argument remove.
     */
    private Map key1Map = new HashMap();
    
    /**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 2137085067861046151L;

	public DoubleKeyMultiMap()
	{
	}

    /**
     * Puts an object under [key1][key2], appends if the combination has been used before
     */
    public Object put(Object key1, Object key2, Object value)
    {
        // Inner map and value set are created lazily, so a put always leaves both levels present
        // for the pair.
        Map key2Map = (Map) key1Map.get(key1);
        if(key2Map == null)
        {
            key2Map = new HashMap();
            key1Map.put(key1, key2Map);
        }

        Set values = (Set) key2Map.get(key2);
        if(values == null)
        {
            values = new HashSet();
            key2Map.put(key2, values);
        }

        // A HashSet ignores duplicates, so putting an equal value twice returns null the second
        // time and stores it once.
        if(values.add(value))
        {
            return value;
        }

        return null;
    }

    /**
     * Returns the number of first level keys in this map (number of keys1 - cf unique key2's)
     */
    public int size()
    {
        // Counts key1 entries only; a key1 with three key2s and ten values still counts as one.
        return key1Map.size();
    }

    /**
     * Returns the number of second level keys stored under the key1
     */
    public int size(Object key1)
    {
        Map key2Map = (Map) key1Map.get(key1);
        return key2Map == null ? 0 : key2Map.size();
    }

    /**
     * Returns all values stored under the key1, or null if not found
     */
    public Map get(Object key1)
    {
        // Returns the live inner map, not a copy, so changes through it alter this map.
        return (Map) key1Map.get(key1);
    }
    
    /**
     * Returns the values stored under key1 and key2, or null if not found.
     */
    public Set get(Object key1, Object key2)
    {
        Map key2Map = (Map) key1Map.get(key1);
        return key2Map == null ? null : (Set) key2Map.get(key2);
    }

    /**
     * Removes all keys stored under key1
     */
    public Object remove(Object key1)
    {
        // Returns the removed inner map of key2 to value sets, or null if key1 was absent.
        return key1Map.remove(key1);
    }

    /**
     * Removes all entries stored under the key values [key1][key2]
     */
    public Object remove(Object key1, Object key2)
    {
        Object retval = null;
        Map key2Map = (Map) key1Map.get(key1);
        if(key2Map != null)
        {
            // Returns the removed value Set, not a single value.
            retval = key2Map.remove(key2);
            
            // Drops key1 once its last key2 is gone so size() does not count empty entries.
            if(key2Map.size() == 0)
            {
                key1Map.remove(key1);
            }
        }

        return retval;
    }

    /**
     * Removes a single entry stored under the key values [key1][key2], return the
     * value if removed, null otherwise (ie - not found).
     */
    public Object remove(Object key1, Object key2, Object value)
    {
        Object retval = null;
        Map key2Map = (Map) key1Map.get(key1);
        if(key2Map != null)
        {
            Set values = (Set) key2Map.get(key2);
            if(values == null)
            {
                // Returns without pruning; an existing empty inner map stays as it is.
                return null;
            }

            if(values.remove(value))
            {
                retval = value;
            }

            // Pruning runs even when the value was not found, clearing any set already left empty.
            if(values.size() == 0)
            {
                key2Map.remove(key2);
            }

            if(key2Map.size() == 0)
            {
                key1Map.remove(key1);
            }

        }

        return retval;
    }
}
