package no.dravivio.common.config;

/**
 * A ConfigSourceListener is used for receiving notifications form a
 * {@link ConfigSource} of changes in the source.
 */
public interface ConfigSourceListener {
  /**
   * Will be notified if the corresponding ConfigSource has changed (either created, updated or deleted).
   * @param evt an event containing the config source and the type of event
   */
  void configSourceUpdate(ConfigSourceEvent evt);
}
