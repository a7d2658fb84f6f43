/*
 * Spaces the unlocked selected map objects so that the horizontal gaps between neighbours are
 * equal. execute sorts the objects by x and brackets the change in an undo edit labelled
 * "horizontal distribution". It then passes the sorted array to distributeHorizontally, which
 * finds the outer extent, puts the leftmost component first and the rightmost last, and hands one
 * computed gap to Lx.alignComponents.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.Lx;
import com.loox.jloox.LxComponent;

import java.util.Arrays;
import java.util.Comparator;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class DistributeHAction extends AxxAction
{

  public DistributeHAction()
  {
    super("DistributeHorizontally", "Distribute Horizontally",
      "DistributeHoriz.gif", "Distributes the selected objects horizontally",
      null, 'h');
  }
  
  public AxxResult execute(AxxParam param)
  {
    AxxMap map = (AxxMap)appContext.get(AxxMap.class);
    final LxComponent[] objects = map.getUnlockedSelectedObjects();
    // Fewer than two objects leave nothing to space, so no undo edit is opened.
    if (objects.length >= 2)
    {
      map.startUndoEdit("horizontal distribution");
      // After this sort, objects[0] has the smallest x, and the helper's strict comparisons keep
      // it as leftComp when x values tie.
      Arrays.sort(objects, new Comparator() {
        public int compare (Object o1, Object o2)
        {
          return Double.compare (((LxComponent)o1).getX (),
                                 ((LxComponent)o2).getX ());
        }});
      distributeHorizontally(objects);
      map.finishUndoEdit();
    }
    return OK;
  }

  // --------- helpers ------------------------------------------------

  private void distributeHorizontally(LxComponent[] objects)
  {
      // The scan keeps min as the smallest left edge and max as the largest right edge (x plus
      // width); because both tests are strict, ties keep the earlier component.
      int i, j = 0;
      double x = objects[0].getX ();
      double min = x; // x of leftmost component
      double max = x + objects[0].getWidth (); // right x of rightmost comp.
      double width = 0;
      LxComponent leftComp = objects [0];
      LxComponent rightComp = objects [0];
      for (i = 1; i < objects.length; i++)
      {
          x = objects [i].getX ();
          if (x < min)
          {
            min = x;
              leftComp = objects [i];
          }
          x += objects [i].getWidth ();
          if (x > max)
          {
            max = x;
            rightComp = objects [i];
          }
      }
      // A component that is both leftmost and rightmost (the first after sorting) spans all the
      // others: it stays where it is, and the others are distributed among themselves.
      if (leftComp == rightComp)
      {
          // With exactly two objects, the spanning one stays and the other has nothing to be
          // spaced against, so the call simply ends; with more, the copy without the first element
          // is distributed again.
          if (objects.length > 2)
              distributeHorizontally(Arrays.copyOfRange(objects, 1, objects.length));
          return;
      }
      // Leftmost component first, rightmost last, the rest in sorted x order between them.
      LxComponent [] comps = new LxComponent [objects.length];
      comps [0] = leftComp;
      for (i = 0; i < objects.length; i++)
      {
          // width sums every component's width, leftComp and rightComp included, so the remainder
          // below is only free space.
          width += objects [i].getWidth ();
          if ((objects [i] != leftComp) && (objects [i] != rightComp))
              comps [++j] = objects [i];
      }
      comps [++j] = rightComp;

      // The gap is the free space inside the outer extent divided by the number of gaps. For
      // example, widths 10, 20 and 10 at x 0, 30 and 90 give min 0, max 100, width 40 and a gap of
      // (100 - 40) / 2 = 30.
      Lx.alignComponents (comps, 0, 0.0, 4,
                      (max - min - width) / (objects.length - 1), false);
  }

}
