/*
 * Applies the colour from the "lineColor" selector to the lines of the selected map objects, or of
 * the working set when none are selected, inside an undo edit labelled "line color". The colour is
 * then recorded in three places: the map style's line colour, the map's default line colour and
 * the map foreground. FillPatternAction uses that foreground for its patterns.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxElement;

import java.awt.Color;

import no.dravivio.client.gui.AxxColorSelector;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.client.gui.map.MapStyle;

public class LineColorAction extends AxxAction
{

  public LineColorAction()
  {
    super("LineColor", "Line color", "draw/LineColor.gif",
          "Set the line color", null, 'F');
  }
  
  public AxxResult execute(AxxParam param)
  {
      AxxMap map = (AxxMap)appContext.get("Map");
      MapStyle style = map.getStyle();
      Color color=((AxxColorSelector)appContext.get("lineColor")).getColor();

      Object[] objects = map.getSelectedObjects();
      map.startUndoEdit("line color");

      if (objects.length == 0) {
          objects = map.getWorkingSet();
      }
      // Remove line for transparent color
      if (color.getAlpha() == 0) {
        LineWeightAction.setLineWeight(objects, 0);
      }
      setLineColor(objects, color);

      // Update newly added objects color
      style.setLineColor(color);
      map.setDefaultLineColor(color);
      map.setForeground(color);
      map.finishUndoEdit();
      return OK;
  }

  private void setLineColor(Object[] objects, Color color)
  {
    for (int i = 0; i < objects.length; i++)
    {
      if (objects[i] instanceof LxElement)
      {
          LxElement element = (LxElement) objects[i];
          element.setLineColor(color);
          // Any element with thickness 0 is given its map's default line thickness after the
          // colour is set. getGraph() is cast to AxxMap, so the element must belong to one.
          if (element.getLineThickness() == 0)
          {
            element.setLineThickness(
                ((AxxMap)element.getGraph()).getDefaultLineThickness());
          }
      }
      else if (objects[i] instanceof MapGroup)
      {
          // Groups get the colour only; no thickness check is made for them.
          MapGroup group = (MapGroup) objects[i];
          group.setLineColor(color);
      }
    }
  }
}
