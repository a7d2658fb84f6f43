package no.dravivio.common.config;

import java.util.EventObject;

/**
 * ConfigUpdateEvent represents the information on a change in the update status of a Config Container.
 */
public class ConfigUpdateEvent extends EventObject {

  static final long serialVersionUID = -6644694268446686555L;

  /**
   * A null source is rejected by EventObject, so the no-argument constructor uses this class as
   * the source.
   */
  public ConfigUpdateEvent(AbstractConfigContainer source) {
    super(source);
  }

  public ConfigUpdateEvent () {
    super (ConfigUpdateEvent.class);
  }

}
