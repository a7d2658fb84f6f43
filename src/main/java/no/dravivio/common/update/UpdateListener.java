package no.dravivio.common.update;

import java.util.EventListener;

/**
 * Is told when a watched Updatable has changed.
 */
public interface UpdateListener extends EventListener
{
  /**
   * Called on the monitor's single thread, so a slow listener delays the checks of every other
   * Updatable.
   */
  public void updated(UpdateEvent evt);
}
