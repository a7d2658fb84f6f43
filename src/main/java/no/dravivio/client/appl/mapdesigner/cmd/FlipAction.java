/*
 * Flips the map's current selection horizontally by delegating entirely to AxxMap.flipSelection.
 * The action is declared with the "control H" keystroke string and always returns OK.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class FlipAction extends AxxAction
{
  public FlipAction()
  {
    super("FlipHorizontal", "Flip Horizontal","Flip.gif",
      "Flips selected objects horizontally",
      "control H", 'H');
  }
  
  public AxxResult execute(AxxParam param)
  {
    AxxMap map = (AxxMap)appContext.get(AxxMap.class);
    map.flipSelection();
    return OK;
  }
}
