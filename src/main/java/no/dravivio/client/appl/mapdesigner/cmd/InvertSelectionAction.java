/*
 * Flips the selection state of every component of the map found under "Map". Selected components
 * are deselected, and unselected ones become selected only if they are selectable, so unselectable
 * components stay unselected.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class InvertSelectionAction
  extends no.dravivio.client.gui.template.cmd.InvertSelectionAction
            
{
  public AxxResult execute(AxxParam param)
  {
    AxxMap map = (AxxMap)appContext.get("Map");
    LxComponent[] objects = map.getComponents();

    for(int i = 0; i < objects.length; i++)
    {
      if (objects[i].isSelected())
        objects[i].setSelected(false);
      else if (!objects[i].isSelected() && objects[i].isSelectable())
        objects[i].setSelected(true);
    }
    return OK;
  }
}
