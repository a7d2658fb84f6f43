package no.dravivio.common;

/**
 * Implemented by whatever owns a HistoryEvent. History asks it before every move and tells it
 * about moves back or forward.
 */
public interface IHistoryReceiver
{
  /**
   * Goes back to item in history
   */
  public void back(HistoryEvent e);

  /**
   * Goes forward to item in history
   */
  public void forward(HistoryEvent e);

  /**
   * Call back from history list to check if we are allowed to change current position. Return false if we are not allowed.
   */
  public boolean currentWillChange(HistoryEvent e);
}
