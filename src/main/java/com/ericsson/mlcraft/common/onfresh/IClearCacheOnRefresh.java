/*
 * Callback run on refresh to clear caches tied to the shown view.
 */
package com.ericsson.mlcraft.common.onfresh;

import no.dravivio.client.gui.ApplicationContext;

public interface IClearCacheOnRefresh
{
  public void clearCacheOnRefresh(ApplicationContext appContext);
}
