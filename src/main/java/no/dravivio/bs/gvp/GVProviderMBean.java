package no.dravivio.bs.gvp;

import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the graphical view provider, which stores the maps and tells which map
 * shows an object.
 */
public interface GVProviderMBean extends Mo {

    /**
     * Stores a map.
     * @param location The location of the map, e.g. "map://Network.map" or "Network.map".
     * @param data The map document.
     * @throws MBeanException if the map can not be stored.
     */
    public void saveMap(String location, MapData data) throws MBeanException;

    /**
     * Gives the map an object is shown in by default.
     * @param moid The object.
     * @return The map location, e.g. "map://Port.map".
     */
    public String getDefaultMapId(MOID moid);
}
