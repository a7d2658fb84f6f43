/*
 * Mirrors process events from a multi-status feedback source into a process feedback panel. Each
 * registered root MOID gets a ProcessStatus, held in a map for lookup and in one MultiFeedback
 * that is pushed to the panel after every change. Status codes go from 0 on registration to 1
 * while updating, 2 on completion, and 3 on error or cancellation. When the panel reports all
 * processes finished, the map and aggregate are reset and the first table row is selected.
 */
package no.dravivio.client.gui.feedback;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.common.Logger;
import no.dravivio.common.val.MultiFeedback;
import no.dravivio.common.val.ProcessStatus;
import no.dravivio.im.common.feedback.IFeedbackListener;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.mgt.MOID;

public class MultiStatusListener implements IFeedbackListener {
  ProcessFeedbackPanel feedbackPanel;
  IMultiStatusFeedback multiStatus;
  MultiFeedback mf = new MultiFeedback();
  /**
   * Root MOID to its ProcessStatus; events for roots not found here are only logged.
   */
  final Map procs = new HashMap();

  public MultiStatusListener(ProcessFeedbackPanel fp, IMultiStatusFeedback fb)  {
    feedbackPanel = fp;
    multiStatus = fb;
    multiStatus.addListener(this);
    // The reset lets the next batch start with an empty aggregate; the row selection runs later on
    // the event thread, and new int[1] selects row 0.
    fp.addStateListener(new IFeedbackStateListener()  {
      public void allProcessesFinished() {
        procs.clear();
        mf = new MultiFeedback();
        SwingUtilities.invokeLater(new Runnable()  {
          public void run()  {
            if (feedbackPanel.getTable().getRowCount() > 0)
              feedbackPanel.getTable().setSelectedRows(new int[1]);
          }
        });
      }

      public void errorOccurred(ProcessStatus[] ps) {}
    });
  }

  public void registered(MOID root, String operation)  {
    ProcessStatus ps = new ProcessStatus(root);
    procs.put(root, ps);
    ps.setStatus(0);
    mf.addStatus(ps);
    feedbackPanel.feedback(mf);
  }

  public void update(long emsTime, MOID root, String operation,
                     int progress, String txt, String eta)  {
    ProcessStatus ps = (ProcessStatus)procs.get(root);
    if (ps != null) {
      if (txt == null)
        ps.setMsg(operation);
      else
        ps.setMsg(operation + ": " + txt);

      // Negative progress, including the error marker, is shown as 0.
      if (progress < 0)
        ps.setProgress(0);
      else
        ps.setProgress(progress);

      // a progress of -666 signals an error
      if (progress != -666)
        ps.setStatus(1);
      else
        ps.setStatus(3);

      feedbackPanel.feedback(mf);
    }
    else
      Logger.getLogger().warn("Unable to display feedback for '"+operation+"': "+txt);
  }

  public void completed(long emsTime, MOID root, String operation)  {
    ProcessStatus ps = (ProcessStatus)procs.get(root);
    if (ps != null) {
      ps.setMsg(operation);
      ps.setStatus(2);
      ps.setProgress(100);
      feedbackPanel.feedback(mf);
    } else
      Logger.getLogger().warn("Unable to complete process for '"+root+"'");
  }

  public void cancelled(long emsTime, MOID root, String operation, String description)  {
    ProcessStatus ps = (ProcessStatus)procs.get(root);
    if (ps != null) {
      ps.setMsg(operation);
      ps.setErrorDescription(description);
      ps.setStatus(3);
      feedbackPanel.feedback(mf);
    } else
      Logger.getLogger().warn("Unable to complete process for '"+root+"'");
  }


   /**
    * Reports every comparison as equal.
    */
   public int compareTo(Object o)  {
     return 0;
   }

}
