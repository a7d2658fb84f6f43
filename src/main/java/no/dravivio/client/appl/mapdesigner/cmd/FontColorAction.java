/*
 * Sets the text colour of the selected map objects, or of the working set when none are selected,
 * to the colour from the "fontColor" selector, inside an undo edit labelled "font color". setFont
 * walks containers recursively, so text nested at any depth is reached. Objects that are not text
 * are left alone.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxAbstractText;
import com.loox.jloox.LxAbstractTextArea;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import java.awt.Color;

import no.dravivio.client.gui.AxxColorSelector;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class FontColorAction extends AxxAction
{

  public FontColorAction()
  {
    super("FontColor","Font Color","draw/FontColor.gif",
      "Set the font color",null, 'o');
  }
  
  public AxxResult execute(AxxParam param)
  {
    AxxMap map = (AxxMap)appContext.get(AxxMap.class);
    Object[] objects = map.getSelectedObjects();
    Color color = ((AxxColorSelector)appContext.get("fontColor")).getColor();
    map.startUndoEdit("font color");

    if (objects.length == 0) {
        objects = map.getWorkingSet();
    }
    // Each object is handed to setFont even if it is not text; setFont ignores types it does not
    // handle.
    for(int i=0; i < objects.length; i++)
    {
        setFont(objects[i], color);
    }

    map.finishUndoEdit();
    return OK;
  }

  // ---------- helpers ----------------------------------------------------
  
  private void setFont(Object comp, Color color)
  {
    // Containers are checked first, so a container's own colour is never set, only that of its
    // descendants. Text areas are tested before plain text, so anything that is both gets
    // setTextColor and the thickness reset rather than setPaint.
    if (comp instanceof LxContainer)
    {
      LxComponent[] comps = ((LxContainer)comp).getComponents();
      for (int i=0; i < comps.length; i++)
      {
          setFont(comps[i], color);
      }
    }
    else if (comp instanceof LxAbstractTextArea)
    {
      ((LxAbstractTextArea)comp).setTextColor(color);
      // This is a hack to repaint the components' text
      float t = ((LxAbstractTextArea)comp).getLineThickness();
      ((LxAbstractTextArea)comp).setLineThickness(0f);
      ((LxAbstractTextArea)comp).setLineThickness(t);
    }
    else if (comp instanceof LxAbstractText)
    {
      ((LxAbstractText)comp).setPaint(color);
    }
  }

}
