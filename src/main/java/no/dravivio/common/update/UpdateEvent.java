package no.dravivio.common.update;

import java.util.EventObject;

/**
 * Tells an UpdateListener that its source has changed.
 */
public class UpdateEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public UpdateEvent(Object source)
  {
    // The source is the Updatable that changed; UpdatableFile passes itself.
    super(source);
  }
}
