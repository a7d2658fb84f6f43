/*
 * Overrides combine so that each component's shape is intersected into the given Area, leaving
 * only the region common to the shapes combined into it. It also overrides showEmpty to report
 * non-overlapping shapes in an error dialog.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import java.awt.geom.Area;

public class IntersectAction extends CombineAction
{
  
  public IntersectAction()
  {
      super("Intersect", "Intersect Shapes", "Intersects the selected shapes",
            'I');
  }

  protected void combine(Area area, LxComponent comp)
  {
      area.intersect(new Area(getShape(comp)));
  }

  protected void showEmpty()
  {
      appContext.getDesktopWindow().showErrorDialog(
        "The selected objects do not overlap.\nIntersection could not be created");
  }

}
