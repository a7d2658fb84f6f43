package no.dravivio.common.update;

/**
 * Something the UpdateMonitor checks for changes at regular intervals.
 */
public interface Updatable
{
  /**
   * Compares the current state with the state seen at the last check and remembers the new one.
   * @return 0 when nothing changed, else a code of the change (as in ConfigSourceEvent: 1
   *         created, 2 updated, 3 deleted)
   */
  public int checkUpdated();

  /**
   * Called by the monitor after checkUpdated reported a change.
   * @param type the code returned by checkUpdated
   */
  public void fireUpdate(int type);
}
