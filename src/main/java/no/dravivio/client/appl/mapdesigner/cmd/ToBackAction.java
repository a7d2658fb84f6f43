/*
 * Sends the selection to the back of the drawing order, inside one undo edit. When nothing is
 * selected, each working-set component is removed from its parent and reinserted at index 0.
 * Removed and added events are then fired for the set.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class ToBackAction extends AxxAction 
{    
    public ToBackAction()
    {
        super("BringToBack", "Send To Back", "ToBack.gif", "Moves the selected objects to back", "control B", 'k');
    }

    public AxxResult execute(AxxParam p)
    {        
        final AxxMap map = (AxxMap) appContext.get("Map");
        Object[] comps = map.getSelectedObjects();
        map.startUndoEdit("to back");
        if (comps != null && comps.length > 0)
            map.lowerSelection();
        else if (map.getWorkingSet().length > 0)                        
        {            
            final LxComponent ws[] = map.getWorkingSet();
            for (int i = 0; i < ws.length; i++)
            {
                final LxContainer parent = ws[i].getParent();
                parent.remove(ws[i]);
                // Components are moved one at a time, so their relative order is reversed. For
                // example, a working set A, B ends with B at index 0 and A at index 1.
                parent.add(ws[i], 0);
            }
            map.fireGroupedComponentsRemoved(ws);
            map.fireGroupedComponentsAdded(ws);                                   
        }
        map.finishUndoEdit();       
        return AxxResult.OK;
    }
}
