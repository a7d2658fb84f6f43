package no.dravivio.client.appl.mapviewer.cmd;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapView;

/**
 * Turns the smoothing of the lines and texts of the map on or off, following the check box of the
 * action.
 */
public class AntiAliasingAction extends AxxToggleAction
{
  public AntiAliasingAction()
  {
    super("AntiAliasing", "Anti-aliasing", null,
      "Smooths the lines and texts of the map", null, 'A');
  }

  public AxxResult execute(AxxParam param)
  {
    // With no map in the context the action does nothing, yet still returns OK.
    AxxMap map = (AxxMap)appContext.get(AxxMap.class);
    if (map != null)
    {
      MapView view = map.getView();
      view.setAntialiasingActivated(getToggleState());
      // Repainted so the view is drawn with the new setting.
      view.repaint();
    }
    return OK;
  }
}
