package no.dravivio.common.config;

/**
 * A ConfigUpdateListener is used for receiving notifications from a
 * {@link no.dravivio.common.config.ConfigContainer} of changes in the container itself.
 */
public interface ConfigUpdateListener {

  /**
   * Will be notified if the corresponding ConfigContainer has been updated
   * @param evt an event containing the update status
   */
  void configUpdated(ConfigUpdateEvent evt);
}
