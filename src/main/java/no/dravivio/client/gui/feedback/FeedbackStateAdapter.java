/*
 * Gives empty bodies to the feedback state callbacks, so a subclass overrides just those it needs.
 */
package no.dravivio.client.gui.feedback;

import no.dravivio.common.val.ProcessStatus;

public class FeedbackStateAdapter implements IFeedbackStateListener  {

  public void allProcessesFinished() {
  }

  public void errorOccurred(ProcessStatus[] ps) {
  }
}
