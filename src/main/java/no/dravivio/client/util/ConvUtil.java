package no.dravivio.client.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.OrderedMap;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

import org.apache.commons.collections.Predicate;

/**
 * Conversions between the collection types used by the client: maps (table rows,
 * filters), attribute lists, lists and arrays.
 */
public class ConvUtil {

    private ConvUtil() {
    }

    /**
     * @param map a row or a filter
     * @return the names (keys) of the map, in the map's order
     */
    public static ArrayList toArrayList(Map map) {
        // The keys are copied; later changes of the map do not show in the list.
        return new ArrayList(map.keySet());
    }

    /**
     * @param array the elements
     * @return a list of the elements, in order
     */
    public static ArrayList toArrayList(Object[] array) {
        ArrayList list = new ArrayList(array.length);
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    /**
     * @param map a row or a filter
     * @return the names (keys) of the map as strings, in the map's order
     */
    public static String[] toStringArray(Map map) {
        return toStringArray(map.keySet());
    }

    /**
     * @param list the elements
     * @return the elements as strings, in order
     */
    public static String[] toStringArray(Collection list) {
        // The array is sized before iterating, so the collection must not change meanwhile.
        String[] array = new String[list.size()];
        int i = 0;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object o = iter.next();
            // Null elements stay null rather than becoming "null".
            array[i++] = o != null ? o.toString() : null;
        }
        return array;
    }

    /**
     * @param list attributes
     * @return a row: the attribute values by name, in the order of the list
     */
    public static Map toMap(AttributeList list) {
        // OrderedMap keeps the order of the attribute list.
        OrderedMap map = new OrderedMap();
        for (int i = 0; i < list.size(); i++) {
            Attribute a = list.getAttribute(i);
            map.put(a.getName(), a.getValue());
        }
        return map;
    }

    /**
     * @param map a row: values by name
     * @return the values as attributes, in the order of the map
     */
    public static AttributeList toAttributeList(Map map) {
        return toAttributeList(map, null);
    }

    /**
     * @param map a row: values by name
     * @param predicate decides which values to take (null takes all)
     * @return the values that the predicate accepts, as attributes
     */
    public static AttributeList toAttributeList(Map map, Predicate predicate) {
        AttributeList list = new AttributeList();
        // The attributes follow the map's own iteration order, which a HashMap does not fix.
        for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            // The predicate tests the value, not the name.
            if (predicate == null || predicate.evaluate(entry.getValue())) {
                // Names become strings; a null key becomes "null".
                list.add(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return list;
    }
}
