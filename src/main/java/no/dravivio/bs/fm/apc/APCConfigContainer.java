package no.dravivio.bs.fm.apc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.config.ConfigContainerImpl;

/**
 * Configuration container of an Alarm Processing Circuit (config type "apc"). The APCLoader adds one
 * execution manager for each <code>exeinfo</code> element, keyed by its symbolic APF name.
 */
public class APCConfigContainer extends ConfigContainerImpl {

    /**
     * Adds an execution manager under its symbolic APF name; a later one with the same name replaces
     * the earlier.
     * @param exeManager The execution manager to add.
     */
    public void addExecutionManager(ExeManager exeManager) {
        // The symbolic APF name is the key, so two exeinfo elements with the same name leave only
        // the later one.
        add(exeManager.getApfName(), exeManager);
    }

    /**
     * Returns the execution managers of the circuit.
     * @return Map from symbolic APF name to its ExeManager; empty when the circuit defines none.
     */
    public Map getExecutionManagerMap() {
        // Builds a new map on every call, so a caller that adds or removes entries leaves the
        // container unchanged.
        Map exeManagerMap = new HashMap();
        Iterator it = keySet().iterator();
        while (it.hasNext()) {
            Object apfName = it.next();
            exeManagerMap.put(apfName, get(apfName));
        }
        return exeManagerMap;
    }
}
