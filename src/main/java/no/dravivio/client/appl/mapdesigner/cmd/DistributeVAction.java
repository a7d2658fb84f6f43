/*
 * Spaces the unlocked selected map objects so that the vertical gaps are equal. execute sorts the
 * objects by y inside an undo edit labelled "vertical distribution" and passes them to
 * distributeVertically. That helper finds the top and bottom extent and puts the topmost component
 * first and the lowest last. It gives one computed gap to Lx.alignComponents, placing the gap in
 * the arguments where the horizontal action passes 4 and 0.0.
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

public class DistributeVAction extends AxxAction
{
  public DistributeVAction()
  {
    super("DistributeVertically", "Distribute Vertically",
      "DistributeVert.gif", "Distributes the selected objects vertically",
      null, 'v');
  }

  public AxxResult execute(AxxParam param)
  {
    AxxMap map = (AxxMap)appContext.get(AxxMap.class);
    final LxComponent[] objects = map.getUnlockedSelectedObjects();
    // At least two objects are needed; otherwise nothing changes and no undo edit starts.
    if (objects.length >= 2)
    {
      map.startUndoEdit("vertical distribution");
      // After the sort, objects[0] has the smallest y, and the helper's strict comparisons keep it
      // as topComp on ties.
      Arrays.sort(objects, new Comparator() {
        public int compare (Object o1, Object o2)
        {
          return Double.compare (((LxComponent)o1).getY (),
                                 ((LxComponent)o2).getY ());
        }});
      distributeVertically(objects);
      map.finishUndoEdit();
    }
    return OK;
  }

  // --------- helpers ------------------------------------------------

  private void distributeVertically(LxComponent[] objects)
  {
      // j indexes comps and is pre-incremented, so the middle components fill slots 1 onward and
      // lowComp lands in the last slot, objects.length - 1.
      int i, j = 0;
      double y = objects[0].getY();
      double min = y; // y of top component
      double max = y + objects[0].getHeight (); // lower y of lowest component
      double height = 0;
      LxComponent topComp = objects [0];
      LxComponent lowComp = objects [0];
      for (i = 1; i < objects.length; i++)
      {
          y = objects [i].getY ();
          if (y < min)
          {
            min = y;
              topComp = objects [i];
          }
          y += objects [i].getHeight ();
          if (y > max)
          {
            max = y;
            lowComp = objects [i];
          }
      }
      // A component that is both topmost and lowest (the first after sorting) spans all the
      // others: it stays where it is, and the others are distributed among themselves.
      if (topComp == lowComp)
      {
          // Two objects, one enclosing the other, need no change. With more, the rest are spaced
          // among themselves, recursing until the array shrinks to two or has distinct top and
          // bottom components.
          if (objects.length > 2)
              distributeVertically(Arrays.copyOfRange(objects, 1, objects.length));
          return;
      }
      // Topmost component first, lowest last, the rest in sorted y order.
      LxComponent [] comps = new LxComponent [objects.length];
      comps [0] = topComp;
      for (i = 0; i < objects.length; i++)
      {
          // height totals every component, the outer two included, so subtracting it from the
          // extent leaves only free space.
          height += objects [i].getHeight ();
          if ((objects [i] != topComp) && (objects [i] != lowComp))
              comps [++j] = objects [i];
      }
      comps [++j] = lowComp;

      // For example, heights 10, 10 and 20 at y 0, 40 and 80 give min 0, max 100, height 40 and a
      // gap of (100 - 40) / 2 = 30.
      Lx.alignComponents (comps, 4, (max - min - height)
                       / (objects.length - 1), 0, 0.0, false);
  }
}
