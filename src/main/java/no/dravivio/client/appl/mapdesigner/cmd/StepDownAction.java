/*
 * Moves the selection one place back in drawing order, inside a single undo edit. When nothing is
 * selected, it moves each component of the map's working set one index down within its own parent.
 * It then fires removed and added events for that whole set.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class StepDownAction extends AxxAction  
{    
    public StepDownAction()
    {
        super("BringBackward", "Send Backward", "Moves the selected objects one Z-position down", "control I", 'B');
    }
    
    public AxxResult execute(AxxParam p)
    {        
        AxxMap map = (AxxMap) appContext.get("Map");
        Object[] comps = map.getSelectedObjects();
        map.startUndoEdit("step down");
        if (comps != null && comps.length > 0)
            map.stepDownSelection();

        else if (map.getWorkingSet().length > 0)
        {            
            LxComponent ws[] = map.getWorkingSet();
            for (int i = 0; i < ws.length; i++)
            {
                LxContainer parent = ws[i].getParent();
                int index = parent.getComponentIndex(ws[i]);                
                parent.remove(ws[i]);
                // Math.max keeps a component at index 0 from going negative; for example, index 3
                // is reinserted at 2 and index 0 stays at 0.
                parent.add(ws[i], Math.max(index - 1, 0));
            }
            map.fireGroupedComponentsRemoved(ws);
            map.fireGroupedComponentsAdded(ws);  
        }
        map.finishUndoEdit();
        return AxxResult.OK;
    }
}
