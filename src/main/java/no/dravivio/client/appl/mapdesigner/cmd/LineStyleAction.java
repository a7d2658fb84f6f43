/*
 * Each instance stands for one dash style index, from which the constructor builds the action name
 * and icon path. execute sets that dash value on the selected map objects, or on the working set
 * when nothing is selected, inside an undo edit labelled "line style". It also makes the matching
 * predefined dashes the map default.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.Lx;
import com.loox.jloox.LxElement;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.common.val.AxxInteger;

public class LineStyleAction extends AxxAction
{

  public LineStyleAction(ApplicationContext appContext, int style)
  {
    super("LineStyle"+style,"","draw/LineStyle"+style+".gif",
          "Set the line style", null, ' ');
    this.style = style;
    // The context is kept in this class's own field, which execute reads for the map lookup.
    this.appContext = appContext;
  }
  
  public AxxResult execute(AxxParam params)
  {
      // styles maps each index to the same number, so style must lie between 0 and 6; any other
      // index throws ArrayIndexOutOfBoundsException here.
      int[] styles = {0, 1, 2, 3, 4, 5, 6};
      int value = styles[style];

      AxxMap map = (AxxMap)appContext.get(AxxMap.class);
      Object[] objects = map.getSelectedObjects();

      map.startUndoEdit("line style");
      if (objects.length == 0)
      {
        objects = map.getWorkingSet();
      }
      setLineStyle(objects, value);

      // Update newly added objects line style
      map.setDefaultDashes(Lx.getPredefinedDashes(value));
      map.finishUndoEdit();
      return null;
  }


  // ---------- helpers -------------------------------------------------
  
  private void setLineStyle(Object[] objects, int value)
  {
    // Only LxElement and MapGroup entries receive the dash value, with the element test first;
    // other objects are skipped.
    for (int i = 0; i < objects.length; i++)
    {
      if (objects[i] instanceof LxElement)
      {
          LxElement element = (LxElement) objects[i];
          element.setLineDashes(value);
      }
      else if (objects[i] instanceof MapGroup)
      {
          MapGroup group = (MapGroup) objects[i];
          group.setLineDashes(value);
      }
    }
  }

  // ---------- static nested classes -----------------------------------
  
  public static class LineStyleParam extends AxxParam
  {
    public LineStyleParam()
    {
      ;
    }

    public AxxInteger style = AxxInteger.create(0,null,"Line style");

  }

  // ---------- internal state ------------------------------------------

  private int style;
  private ApplicationContext appContext;

}
