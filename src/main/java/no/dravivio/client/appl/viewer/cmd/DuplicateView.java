/*
 * When the viewer's current window is a form viewer, opens a second form viewer on the same form
 * model instance, strips its toolbar and status bar, and re-runs the model's rules. Any other
 * window type is left alone.
 */
package no.dravivio.client.appl.viewer.cmd;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormModel;

/**
 * This is a test action that opens a new view for a document, so that the model-
 * view-controller principle can be tested.
 *
 * Title:        DUPLICATE VIEW
 */

public class DuplicateView extends AxxAction {

  /**
   * construct the object.
   */
  public DuplicateView() {
    super("DuplicateView",
          "Duplicate View",
          null,
          "Opens a new view for this viewer so that the model-view-controller principle can be tested",
          null,
          'N');
  }

  /**
   * The active window comes from the Viewer that serves as the application's desktop window.
   */
  public AxxResult  execute(AxxParam paramData) {
    DesktopWindow w = ((Viewer)appContext.getDesktopWindow()).getCurrent();
    if (w instanceof FormViewer) {
      AxxFormModel m = ((FormViewer)w).getModel();
      // The application started as "FormViewer" must return a FormViewer, or this cast throws
      // ClassCastException.
      FormViewer f = (FormViewer)ApplicationManager.getInstance().runApplication("FormViewer", "FormViewer.View", null);

      f.setTitle("Another view of "+m.getAddress().getProtocol()+"://"+m.getAddress().getPath());
      // Hands over the existing model object, not a new one, so both windows hold the same model.
      f.setModel(m);
      // Detaches the toolbar and status bar from their parents, so the second window shows only
      // the form.
      f.getToolbarContainer().getParent().remove(f.getToolbarContainer());
      f.getStatusbar().getParent().remove(f.getStatusbar());
      m.evaluateRules();
    }
    // The result is null on every path, including when nothing was opened.
    return null;
  }
}
