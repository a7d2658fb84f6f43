/*
 * When a refresh runs while the desktop viewer shows the chassis form, clears the module-instance
 * loader's cached data through MLNE_Loader. On any other form it does nothing.
 */
package com.ericsson.mlcraft.common.onfresh;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;

import no.dravivio.client.gui.ApplicationContext;

public class ClearCacheOnRefresh_ChassisView implements IClearCacheOnRefresh
{
  private static final String mltn_ne_chassis = "../res/forms/mltn_ne_chassis.form";
  
  public ClearCacheOnRefresh_ChassisView()
  {
  }

  public void clearCacheOnRefresh(ApplicationContext appContext)
  {
    // The cast assumes the desktop window is an MLCraftFormViewer; any other window type throws
    // ClassCastException.
    MLCraftFormViewer viewer = (MLCraftFormViewer)appContext.getDesktopWindow();
    String currentPath = viewer.getAddress().getPath();
    if(currentPath.equals(mltn_ne_chassis))
    {
      String MLTN_ModuleInstanceLoader = "com.ericsson.mlcraft.common.discovery.MLTN_ModuleInstanceLoader";
      MLNE_Loader.clearCacheByLoader(MLTN_ModuleInstanceLoader);
    }
  }
}
