/*
 * Brings the selection to the front of the drawing order, inside one undo edit. When nothing is
 * selected, each working-set component is removed from its parent and appended again. Removed and
 * added events are then fired for the set.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class ToFrontAction extends AxxAction 
{    
    public ToFrontAction()
    {
        super("BringToFront", "Bring To Front", "ToFront.gif", "Moves the selected objects to front", "control F", 't');
    }

    public AxxResult execute(AxxParam p)
    {        
        AxxMap map = (AxxMap) appContext.get("Map");
        Object[] comps = map.getSelectedObjects();
        map.startUndoEdit("to front");
        if (comps != null && comps.length > 0)
            map.raiseSelection();        
        else if (map.getWorkingSet().length > 0)                        
        {            
            LxComponent ws[] = map.getWorkingSet();
            for (int i = 0; i < ws.length; i++)
            {
                LxContainer parent = ws[i].getParent();
                parent.remove(ws[i]);
                // add without an index appends to the end, which is the front. Because each
                // component is appended in turn, the working set keeps its relative order.
                parent.add(ws[i]);
            }
            map.fireGroupedComponentsRemoved(ws);
            map.fireGroupedComponentsAdded(ws);                       
        }
        map.finishUndoEdit();
        return AxxResult.OK;
    }
}
