/*
 * Applies the colour from the "fillColor" selector in the application context as the paint of the
 * selected map objects. When nothing is selected it uses the map's working set instead, all inside
 * an undo edit labelled "fill color". The colour is also stored as the map's default paint and as
 * the map style's fill colour, which FillPatternAction reads as its background.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxElement;

import java.awt.Color;
import java.awt.Paint;

import no.dravivio.client.gui.AxxColorSelector;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.client.gui.map.MapStyle;

public class FillColorAction extends AxxAction
{

  public FillColorAction()
  {
    super("FillColor","Fill Color","draw/FillColor.gif",
      "Set the fill color", null, 'F');
  }
  
  public AxxResult execute(AxxParam param)
  {
    AxxMap map = (AxxMap)appContext.get(AxxMap.class);
    MapStyle style = map.getStyle();
    Color color = ((AxxColorSelector)appContext.get("fillColor")).getColor();

    // The undo edit is opened before the working-set fallback, so both paths run inside it.
    Object[] objects = map.getSelectedObjects();
    map.startUndoEdit("fill color");
    if (objects.length == 0)
    {
        objects = map.getWorkingSet();
    }
    setFillColor(objects, color);

    // Update newly added objects color
    map.setDefaultPaint(color);
    style.setFillColor(color);
    map.finishUndoEdit();

    return OK;
  }

  // -------- helpers ------------------------------------------------------
  
  private void setFillColor(Object[] objects, Paint paint)
  {
    // Only LxElement and MapGroup entries are painted; any other object is passed over. The
    // LxElement test comes first, so an object that is both takes the element branch.
    for (int i = 0; i < objects.length; i++)
    {
      if (objects[i] instanceof LxElement)
      {
          LxElement element = (LxElement) objects[i];
          element.setPaint(paint);
      }
      else if (objects[i] instanceof MapGroup)
      {
          MapGroup group = (MapGroup) objects[i];
          group.setPaint(paint);
      }
    }
  }

  
}
