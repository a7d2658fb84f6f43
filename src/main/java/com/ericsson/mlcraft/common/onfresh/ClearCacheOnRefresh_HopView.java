/*
 * When a refresh runs while the desktop viewer shows the alarms-and-status form, drops three SNMP
 * table caches and the hops loader's cache, then asks the entity physical cache manager for its
 * table. On any other form nothing is cleared.
 */
package com.ericsson.mlcraft.common.onfresh;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.il.snmp.cache.CacheManagerHandler;

public class ClearCacheOnRefresh_HopView implements IClearCacheOnRefresh
{
  private static final String mltn_hop_view = "../res/forms/AlarmsAndStatus.form";
  
  public ClearCacheOnRefresh_HopView()
  {
  }
  
  public void clearCacheOnRefresh(ApplicationContext appContext)
  {
    MLCraftFormViewer viewer = (MLCraftFormViewer)appContext.getDesktopWindow();
    String currentPath = viewer.getAddress().getPath();
    // The match is an exact string comparison, so only this relative form path triggers the
    // clearing.
    if(currentPath.equals(mltn_hop_view))
    {
      CacheManagerHandler.clearCache("xfTerminalCapabilityEntry");
      CacheManagerHandler.clearCache("xfModuleEntry");
      CacheManagerHandler.clearCache("xfRLPtpTerminalEntry");
      String hopsLoader = "com.ericsson.mlcraft.app.rl.common.discovery.HopsLoader";
      MLNE_Loader.clearCacheByLoader(hopsLoader);
      // The returned table is not kept; the call only matters for what the manager does when it is
      // asked.
      EntPhysicalCacheManager.getInstance().getEntPhysicalTable();
    }
  }
}
