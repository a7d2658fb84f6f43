package no.dravivio.mgt.funcfac;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A function defined by a map from input values to output values. Subclasses parse the
 * configured values in addFunctionMap and may change the lookup.
 */
public abstract class AbstractMapperFunction implements Function {

    private static final long serialVersionUID = -7396224093101525836L;

    private final String functionName;

    private final String groupName;

    /**
     * The map is synchronized for single calls. Insertion order is kept, so getFunctionMap lists
     * the mappings in the order they were added.
     */
    private final Map<Object, Object> map = Collections.synchronizedMap(new LinkedHashMap<Object, Object>());

    /**
     * @param name the name of the function
     * @param groupName the group of the function
     */
    public AbstractMapperFunction(String name, String groupName) {
        this.functionName = name;
        this.groupName = groupName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Maps the input to the output.
     */
    public void add(Object inValue, Object outValue) {
        // A second mapping of the same input replaces the first and keeps its place in the order.
        map.put(inValue, outValue);
    }

    /**
     * The output mapped to the input, or null.
     */
    public Object get(Object inValue) {
        return map.get(inValue);
    }

    /**
     * The output mapped to the value.
     */
    public Object transform(Object value) {
        return get(value);
    }

    public Map<Object, Object> getFunctionMap() {
        // Copying iterates the map, and a synchronized map must be iterated while holding its
        // lock.
        synchronized (map) {
            return new LinkedHashMap<Object, Object>(map);
        }
    }
}
