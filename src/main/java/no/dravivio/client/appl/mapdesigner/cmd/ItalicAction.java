/*
 * Toggle action for italic text whose execute changes no font directly: it fetches the MapDesigner
 * from the application context, calls its no-argument setFont, then returns OK.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.appl.mapdesigner.MapDesigner;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;

public class ItalicAction extends AxxToggleAction
{
  public ItalicAction()
  {
    super("Italic", "Italic",
      "Italic.gif", "Makes the selected text objects italic",
      null, 'I');
  }
  public AxxResult execute(AxxParam param)
  {
    MapDesigner app = (MapDesigner)appContext.get(MapDesigner.class);
    app.setFont();
    return OK;
  }
}
