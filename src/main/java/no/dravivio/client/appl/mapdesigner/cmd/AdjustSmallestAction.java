/*
 * Makes every selected map component as tall as the shortest one, as a single undoable edit.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class AdjustSmallestAction extends AxxAction
{
    public AdjustSmallestAction()
    {
        super("AdjustSmallest", "Adjust Smallest", null, "Sets the height of all selected shapes equal to the smallest shape", null, 'S');
    }

    public AxxResult execute(AxxParam params)
    {
        AxxMap map = (AxxMap)appContext.get(AxxMap.class);
        Object[] objects = map.getSelectedObjects();
        // The start value is an upper bound that any real height replaces; with an empty selection
        // it stays, but nothing is resized.
        double smallest = 999999;
        if (objects != null)
        {
            // The first pass finds the minimum height, e.g. heights 40, 25 and 60 give 25, which
            // the second pass writes to all three; each object is cast to LxComponent.
            for (int i = 0; i < objects.length; i++)
            {
                double h = ((LxComponent)objects[i]).getHeight();
                if (h < smallest)
                {
                    smallest = h;
                }
            }
            // The undo edit wraps only the second pass, so all the resizes undo as one step.
            map.startUndoEdit("adjust smallest");
            for (int i = 0; i < objects.length; i++)
            {
                ((LxComponent)objects[i]).setHeight(smallest);
            }
            map.finishUndoEdit();
        }
        return null;
    }
}
