/*
 * Applies the map's current graphic attributes to every selected object inside one undo edit. It
 * also gives each selected map rectangle the corner style stored in the map style, which
 * CornerStyleAction writes.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxElement;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapRectangle;

/**
 * Action used to apply all selected attributes to the objects
 */
public class ApplyAllAction extends AxxAction
{
    public ApplyAllAction()
    {
        super("ApplyAll", "Apply All", "MagicWand.gif", "Applies all graphic attributes to selected objects", null, 'w');
    }

    public AxxResult execute(AxxParam p)
    {
        AxxMap map = (AxxMap)appContext.get(AxxMap.class);
        Object[] objects = map.getSelectedObjects();
        // Read once before the loop, so every rectangle receives the same value.
        double cornerStyle = map.getStyle().getCornerStyle();
        map.startUndoEdit("apply all");
        for (int i = 0; i < objects.length; i++)
        {
            // Elements and groups each take the attributes through their own
            // applyAttributesToSelection; other objects get no attributes here.
            if (objects[i] instanceof LxElement)
            {
                ((LxElement)objects[i]).applyAttributesToSelection(map);
            }
            else if (objects[i] instanceof LxAbstractGroup)
            {
                ((LxAbstractGroup)objects[i]).applyAttributesToSelection(map);
            }
            // A separate if rather than an else, so a rectangle that matched above still gets its
            // corner style.
            if (objects[i] instanceof MapRectangle)
            {
                ((MapRectangle)objects[i]).setCornerStyle(cornerStyle);
            }
        }
        map.finishUndoEdit();
        return AxxResult.OK;
    }
}
