/*
 * Builds a fill paint from the pattern chosen in the "patternMenu" and applies it to the selected
 * map objects, or to the working set when none are selected, inside an undo edit labelled "fill
 * pattern". The foreground comes from the map, which LineColorAction updates. The background is
 * the map style's fill colour, which FillColorAction updates. The resulting paint also becomes the
 * map's default paint.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.Lx;
import com.loox.jloox.LxElement;

import java.awt.Color;
import java.awt.Paint;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.AxxPatternMenu;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.common.val.AxxInteger;

public class FillPatternAction extends AxxAction
{

  public FillPatternAction()
  {
    super("FillPattern","Fill Pattern","draw/FillPattern.gif",
          "Sets the fill pattern",'F');
  }
  
  public AxxResult execute(AxxParam params)
  {
    AxxPatternMenu menu = (AxxPatternMenu)appContext.get("patternMenu");
    AxxMap map = (AxxMap)appContext.get(AxxMap.class);
    Object[] objects = map.getSelectedObjects();
    int pattern = menu.getPattern();
    Color fg = map.getForeground();
    Color bg = map.getStyle().getFillColor();
    Paint paint;

    map.startUndoEdit("fill pattern");

    // Pattern 15 yields a gradient from the background at (0, 0) to the foreground at (200, 150).
    // Pattern 14 takes the paint the menu itself holds. Every other value goes to
    // Lx.getFillPatternPaint with the foreground and background.
    if (pattern == 15)
    {
        paint = Lx.getGradientPaint(0, 0, bg, 200, 150, fg, true);
    }
    else if (pattern == 14)
    {
        paint = menu.getPaint();
    }
    else
    {
        paint = Lx.getFillPatternPaint(pattern, fg, bg);
    }
    // As in the other fill actions, an empty selection falls back to the working set after the
    // undo edit has been opened.
    if (objects.length == 0) {
        objects = map.getWorkingSet();
    }
    fillPattern(objects, paint);
    map.setDefaultPaint(paint);

    map.finishUndoEdit();

    return OK;
  }

  // ------- helpers --------------------------------------------------------
  
  private void fillPattern(Object[] objects, Paint paint)
  {
    // Only LxElement and MapGroup entries receive the paint, with the element test first; other
    // objects are skipped.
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

  // --------- static nested classes ----------------------------------------
  
  public static class OpenParam extends AxxParam
  {
    public OpenParam()
    {
      ;
    }

    public AxxInteger style = AxxInteger.create(0,null,"The fill style");

  }

}
