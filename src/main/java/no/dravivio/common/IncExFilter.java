package no.dravivio.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * A class that makes it possible to list included or excluded items. This class operates like a HashMap
 */
public class IncExFilter extends OrderedMap implements Cloneable
{
    /**
     * The filter keeps items as map keys. Values are usually null and only clone() copies them.
     */
    public static final int INCLUDE = 0;
    public static final int EXCLUDE = 1;
    public static final int NO_FILTER = -1;

    /**
     * Not checked. Any value other than INCLUDE or EXCLUDE makes filter() do nothing, and
     * isValid() treats such values like INCLUDE.
     */
    private int type;

    /** Creates a new instance of IncExFilter
    * @param type  the format type (see also static constants)
    */
    public IncExFilter(int type)
    {
        this.type = type;
    }

    /** Creates a new instance of IncExFilter. Items that are added in the constructor are added as keys.
    *
    * @param type  the format type
    * @param items  a String array of items to add as the initial formats
    */
    public IncExFilter(int type, String[] items)
    {
        this.type = type;
        // A null items array throws NullPointerException. Duplicates collapse into one key and
        // keep the position of their first occurrence.
        for (int i=0; i<items.length; i++)
            put(items[i], null);
    }

    /** Creates a new instance of IncExFilter. Items that are added in the constructor are added as keys.
    *
    * @param type  the format type
    * @param items  an array of items to add as the initial formats
    */
    public IncExFilter(int type, Object[] items)
    {
        this.type = type;
        for (int i=0; i<items.length; i++)
            put(items[i], null);
    }

    /** Creates a new instance of IncExFilter. Items that are added in the constructor are added as keys.
    *
    * @param items  an Iterator with items to add as the initial formats
    */
    public IncExFilter(int type, Iterator iter)
    {
        this.type = type;
        while (iter.hasNext())
            put(iter.next(), null);
    }

    /** Gets the type of filter
     * @return one of NO_FILTER, INCLUDE or EXCLUDE
     */
    public int getType()
    {
        return type;
    }

    /** Tells if an item is valid in this filter
    * @param key  the key to validate
    * @return true if valid
    */
    public boolean isValid(Object key)
    {
        // The same condition is written as EXCLUDE ? !found : found. With EXCLUDE and keys {a},
        // "a" gives false and "b" gives true.
        if (type == NO_FILTER)
            return true;
        boolean found = containsKey(key);
        return (type == EXCLUDE) ? !found : found;
    }

    /** Filters the supplied input HashMap
    */
    public void filter(Map filter)
    {
        Iterator iter;
        Object value;
        // Removes entries from the map that is passed in.
        if (type == EXCLUDE)
        {
            iter = keySet().iterator();
            while (iter.hasNext())
                if (filter.containsKey(value=iter.next()))
                    filter.remove(value);
        }
        else if (type == INCLUDE)
        {
            // Removes through the iterator, because removing through the map while iterating it
            // would throw ConcurrentModificationException.
            iter = filter.keySet().iterator();
            while (iter.hasNext())
                if (!containsKey(value=iter.next()))
                    iter.remove();
        }
    }

    /** Converts the format array to a String array
    * <p>
    * @return a String array
    */
    public String[] toStringArray()
    {
        String[] array = new String[size()];
        int i=0;
        Iterator iter = keySet().iterator();
        while (iter.hasNext())
            array[i++] = (String)iter.next();
        return array;
    }

    public ArrayList toArrayList()
    {
        ArrayList list = new ArrayList();
        Iterator iter = keySet().iterator();
        while (iter.hasNext())
            list.add(iter.next());
        return list;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof IncExFilter)
        {
            IncExFilter filter = (IncExFilter)obj;
            // Entries are compared in insertion order, so two filters with the same keys added in
            // different orders are not equal. hashCode is identity-based, so equal filters can
            // still have different hash codes.
            if (this.type == filter.getType() && this.size()==filter.size())
            {
                String[] f1 = this.toStringArray();
                String[] f2 = filter.toStringArray();
                for (int i=0; i<f1.length; i++)
                {
                    // Entries are compared position by position through toStringArray(), so keys
                    // must be Strings.
                    if (f1[i] == null ? f2[i] != null : !f1[i].equals(f2[i]))
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new IncExFilter instead of calling super.clone(). The values themselves are shared,
     * not copied.
     */
    public Object clone()
    {
        IncExFilter filter = new IncExFilter(getType());
        Iterator iter = keySet().iterator();
        Object value;
        while (iter.hasNext())
            filter.put(value=iter.next(), get(value));
        return filter;
    }
}
