/*
 * Base for toggle actions that set text alignment on the current map selection. A subclass passes
 * an alignment code to alignText, which applies it to each selected text container inside one undo
 * edit.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.ITextContainer;

/**
 * Abstract action for reocurring behaviour when aligning text.
 */
public abstract class AbstractAlignTextAction extends AxxToggleAction
{
    public AbstractAlignTextAction(String id, String name, String icon, String description, String accelerator, char mnemonic)
    {
        super(id, name, icon, description, accelerator, mnemonic);
    }

    protected void alignText(int type)
    {
        AxxMap map = (AxxMap)appContext.get("Map");
        Object[] objects = map.getSelectedObjects();
        // The type also indexes this array for the undo label, so only 0 to 2 work; any other
        // value throws before the edit starts.
        String[] alignNames = new String[] {"left", "center", "right"};
        map.startUndoEdit("align " + alignNames[type]);
        for (int i = 0; i < objects.length; i++)
        {
            if (objects[i] instanceof ITextContainer)
            {
                ((ITextContainer)objects[i]).setAlignment(type);
            }
        }
        map.finishUndoEdit();
    }
}
