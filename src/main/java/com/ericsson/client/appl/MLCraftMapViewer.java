package com.ericsson.client.appl;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;

import no.dravivio.client.appl.mapviewer.MapViewer;
import no.dravivio.il.snmp.cache.CacheManagerHandler;

/**
 * MLCraft MapViewer is an application which displays a geographical map with
 * markers for NEs.
 */
public class MLCraftMapViewer extends MapViewer
{
    /**
     * Initializes the window user interface.
     *
     * @param parameters  Additional window configuration parameters.
     */
    @Override
    public void initUI(String[] parameters) {
        super.initUI(parameters);
    }
    
    /**
     * Refresh the window.
     */
    @Override
    public void refresh()
    {
        // Both caches are cleared before the base refresh so the map is rebuilt from fresh data
        // rather than stale cached values.
        CacheManagerHandler.clearCaches();
        MLNE_Loader.clearQueryMBeansCache();
        super.refresh();
    }
}
