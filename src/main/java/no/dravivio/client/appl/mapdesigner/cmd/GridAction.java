/*
 * Opens the grid settings dialog. It creates a GridProperties for the application context on first
 * use and keeps it in a field, so later calls show the same instance again.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.appl.mapdesigner.GridProperties;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class GridAction extends AxxAction
{

  public GridAction()
  {
    super("SetGrid", "Grid...", "Opens the Grid dialog", 'G');
  }

  public AxxResult execute(AxxParam params)
  {
      if (dlg == null)
          dlg = new GridProperties(appContext);
      dlg.setVisible(true);
      return OK;
  }

  // ------- fields ------------------------------------------------------

  private GridProperties dlg = null;

}
