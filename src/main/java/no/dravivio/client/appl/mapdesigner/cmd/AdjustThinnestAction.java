/*
 * Makes every selected map component as wide as the narrowest one, as a single undoable edit
 * labelled "adjust narrowest".
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class AdjustThinnestAction extends AxxAction
{
    public AdjustThinnestAction()
    {
        super("AdjustThinnest", "Adjust Thinnest", null, "Sets the width of all selected shapes equal to the thinnest shape", null, 'N');
    }

    public AxxResult execute(AxxParam params)
    {
        AxxMap map = (AxxMap)appContext.get(AxxMap.class);
        Object[] objects = map.getSelectedObjects();
        // Despite its name, widest holds the smallest width found; it starts at 9999999, which any
        // real width below that replaces.
        double widest = 10000000 - 1;
        if (objects != null)
        {
            // The first pass finds the minimum width, e.g. widths 80, 30 and 50 give 30, which the
            // second pass writes to all three; each object is cast to LxComponent.
            for (int i = 0; i < objects.length; i++)
            {
                double w = ((LxComponent)objects[i]).getWidth();
                if (w < widest)
                {
                    widest = w;
                }
            }
            // Opened after measuring, so only the width changes are recorded.
            map.startUndoEdit("adjust narrowest");
            for (int i = 0; i < objects.length; i++)
            {
                ((LxComponent)objects[i]).setWidth(widest);
            }
            map.finishUndoEdit();
        }
        return null;
    }
}
