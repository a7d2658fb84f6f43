/*
 * Builds maps from a configured source key to component classes, read from the "components" and
 * "applicationcomponents" environments. getRenderers and getEditors each keep one instantiated map
 * per filter interface in a static map, and fill it on the first request through getMapping.
 * getMapping keeps nothing itself, and when asked not to instantiate it returns Item records
 * holding the class and its configuration instead.
 */
package no.dravivio.client.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.table.AxxTableRenderer;
import no.dravivio.client.gui.table.AxxTableRendererEditor;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;

public class RendererEditorUtil {

    /**
     * Names of the list entries read from each component environment.
     */
    public static final String RENDERERS = "renderers";
    public static final String EDITORS = "editors";
    /**
     * Keyed by the filter interface passed to getRenderers; a null filter is a valid key.
     */
    private static final Map renderers = new HashMap();
    private static final Map editors = new HashMap();

    /**
     * Holds a component class and its config entry when getMapping is asked not to instantiate.
     */
    public static class Item {
        public Class cls;
        public Env env;

        public Item(Class cls, Env env) {
            this.cls = cls;
            this.env = env;
        }
    }

    /**
	 * Get all the {@link AxxTableRenderer}s from environment.
	 * 
	 * @return HashMap of class with renderer instances
	 */
	public static Map getRenderers(Class checkInterface) {
        // On a miss the map is built once and stored, so later calls return the same instances and
        // later configuration changes are not seen.
        Map result = (Map) renderers.get(checkInterface);
		if (result == null) {
			// Define the component from environment...
			renderers.put(checkInterface, result = getMapping(RENDERERS, checkInterface, true));
        }

        return result;
	}

	/**
	 * Get all the {@link AxxTableRendererEditor}s from environment.
	 * 
	 * @return HashMap of class with editor instances
	 */
	public static Map getEditors(Class checkInterface) {
        Map result = (Map) editors.get(checkInterface);
		if (result == null) {
            editors.put(checkInterface, result = getMapping(EDITORS, checkInterface, true));
		}

        return result;
	}


    /**
     * Platform entries are added to the list first, so an application entry with the same "class"
     * value replaces the platform one in the result. Each entry's "component" class must load and
     * match checkInterface, where null accepts all. When instantiate is true it must also
     * construct with no arguments. Any entry that fails is logged and skipped.
     */
    public static Map getMapping(String type, Class checkInterface, boolean instantiate) {
        Env platformResources = Env.getInstance().getEnv("components");
		Env applicationResources = Env.getInstance().getEnv("applicationcomponents");
		Map map = new HashMap();
        ArrayList list = new ArrayList();
		if (platformResources != null) {
			list.addAll(platformResources.getList(type));
		}
		if (applicationResources != null) {
			list.addAll(applicationResources.getList(type));
		}
		if (list != null) {
            int num = list.size();
			String source = null;
			for (int i = 0; i < num; i++) {
                try {
                    Env env = (Env) list.get(i);
                    source = env.getString("class");
                    String destination = env.getString("component");
                    Class cls = Class.forName(destination);
                    if (checkInterface == null || checkInterface.isAssignableFrom(cls)) {
                        if (!instantiate) {
                            map.put(source, new Item(cls, env));
                        } else {
                            Object object = cls.newInstance();
                            // Editor is tested first, so an object that is both editor and
                            // renderer gets its config once, through the editor interface.
                            if (object instanceof AxxTableRendererEditor)
                                ((AxxTableRendererEditor) object).setConfig(env);
                            else
                            if (object instanceof AxxTableRenderer)
                                ((AxxTableRenderer) object).setConfig(env);
                            map.put(source, object);
                        }
                    }
                    // Cleared so that a failure reading the next entry's "class" is not logged
                    // under this entry's name.
                    source = null;
                } catch (Throwable t) {
                    Logger.getLogger().error("Failed creating component for " + source, t);
                }
            }
		}

        return map;
    }

}
