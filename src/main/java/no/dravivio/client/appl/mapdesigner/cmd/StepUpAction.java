/*
 * Moves the selection one place forward in drawing order, inside a single undo edit. When nothing
 * is selected, each working-set component is moved one index up within its own parent, and removed
 * and added events are fired for that whole set.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class StepUpAction extends AxxAction 
{
    public StepUpAction()
    {
        super("BringForward", "Bring Forward", "Moves the selected objects one Z-position up", "control U", 'F');
    }
    
    public AxxResult execute(AxxParam p)
    {        
        AxxMap map = (AxxMap) appContext.get("Map");
        Object[] comps = map.getSelectedObjects();
        map.startUndoEdit("step up");
        if (comps != null && comps.length > 0)
            map.stepUpSelection();
        else if (map.getWorkingSet().length > 0)
        {
            LxComponent ws[] = map.getWorkingSet();
            for (int i = 0; i < ws.length; i++)
            {
                LxContainer parent = ws[i].getParent();
                int index = parent.getComponentIndex(ws[i]);
                
                parent.remove(ws[i]);
                // The index is read before removal, and the count taken after removal caps the new
                // position. For example, with 4 children, the one at index 3 returns to index 3
                // and stays last.
                parent.add(ws[i], Math.min(index + 1, parent.getComponentCount()));                
            }
            map.fireGroupedComponentsRemoved(ws);
            map.fireGroupedComponentsAdded(ws);
        }
        map.finishUndoEdit();        
        
        return AxxResult.OK;
    }
}
