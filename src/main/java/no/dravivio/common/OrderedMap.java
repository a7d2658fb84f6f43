package no.dravivio.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Map interface implementation, that also keeps the order of the elements
 */
public class OrderedMap<K, V> extends LinkedHashMap<K, V>
{
    public OrderedMap()
    {
        super();
    }
    
    public OrderedMap(int initialCapacity)
    {
        super(initialCapacity);
    }

    public OrderedMap(int initialCapacity, float loadFactor)
    {
        super(initialCapacity, loadFactor);
    }

    public OrderedMap(int initialCapacity, float loadFactor, boolean accessOrder)
    {
        super(initialCapacity, loadFactor, accessOrder);
    }

    public OrderedMap(Map m)
    {
        super(m);
    }

    /**
     * Identity-based while equals() is still the content-based version from LinkedHashMap, so two
     * equal maps can have different hash codes in hash sets.
     */
    @Override
    public int hashCode()
    {
        // The Maps are often used in Sets.
        // Use the system identity hash code to assume that maps differ.
        // Modules that need a more functional hash code function can override it.
        return System.identityHashCode(this);
    }
}
