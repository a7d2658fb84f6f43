package no.dravivio.client.gui.feedback;

import no.dravivio.common.val.ProcessStatus;

/**
 * Listens to the processes shown in a {@link ProcessFeedbackPanel}.
 * @see FeedbackStateAdapter
 */
public interface IFeedbackStateListener {

  /**
   * All processes have finished.
   */
  public void allProcessesFinished();

  /**
   * Processes ended in error.
   * @param ps The status of the processes in error.
   */
  public void errorOccurred(ProcessStatus[] ps);
}
