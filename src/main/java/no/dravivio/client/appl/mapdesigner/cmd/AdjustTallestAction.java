/*
 * Makes every selected map component as tall as the tallest one, as a single undoable edit.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class AdjustTallestAction extends AxxAction
{
    public AdjustTallestAction()
    {
        super("AdjustTallest", "Adjust Tallest", null, "Sets the height of all selected shapes equal to the tallest shape", null, 'T');
    }

    public AxxResult execute(AxxParam params)
    {
        AxxMap map = (AxxMap)appContext.get(AxxMap.class);
        Object[] objects = map.getSelectedObjects();
        // Zero is the lower bound; with an empty selection it stays, but the resize loop then has
        // nothing to change.
        double tallest = 0;
        if (objects != null)
        {
            // The first pass finds the maximum height, e.g. heights 40, 25 and 60 give 60, which
            // the second pass writes to all three; each object is cast to LxComponent.
            for (int i = 0; i < objects.length; i++)
            {
                double h = ((LxComponent)objects[i]).getHeight();
                if (h > tallest)
                {
                    tallest = h;
                }
            }
            // The undo edit wraps only the second pass, so all the resizes undo as one step.
            map.startUndoEdit("adjust tallest");
            for (int i = 0; i < objects.length; i++)
            {
                ((LxComponent)objects[i]).setHeight(tallest);
            }
            map.finishUndoEdit();
        }
        return null;
    }
}
