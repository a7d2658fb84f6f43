/*
 * Base provider that keeps its entries in an untyped HashMap: setResource stores every value and
 * reports true, flush clears the map, and the plugin hooks return no bindings and version "1".
 * Subclasses supply the lookup.
 */
package no.dravivio.common.resource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Category;

public abstract class Resource implements IResource {
    protected HashMap resources = new HashMap();

    /**
     * Implement this in sub classes.
     * 
     * @param id
     * @param returnDefault
     */
    public abstract Object getResource(Object id, boolean returnDefault);

    /**
     * The returned views are backed by the map and change with it.
     */
    public Set keySet() {
        return resources.keySet();
    }

    public Collection values() {
        return resources.values();
    }

    public boolean setResource(Object id, Object resource) {
        resources.put(id, resource);
        return true;
    }

    public void flush() {
        resources.clear();
    }

    public Class[] getPluginBindings() {
        return null;
    }

    public String getPluginVersion() {
        return "1";
    }

    public void initPlugin() {
        // empty
    }

    protected void printError(String text) {
        Category.getInstance(this.getClass().getName()).error(text);
    }
}
