/*
 * Saves the current map under the name already known, opening the Save As chooser only when no
 * usable name exists.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class SaveAction extends no.dravivio.client.gui.template.cmd.SaveAction
{
    public Class[] getPluginBindings() 
    { return super.getPluginBindings();
    }

    public AxxResult execute(AxxParam p)
    {
        no.dravivio.client.gui.template.cmd.SaveAction.SaveParam op = 
        (no.dravivio.client.gui.template.cmd.SaveAction.SaveParam) p;

        String fn = null;
        if (op != null)
            fn = op.filename.value(); 
        if (fn == null)
            fn = (String)appContext.get("filename");
        // An empty name is treated like no name, so the chooser opens; a name starting with
        // "Untitled" also opens it, through the third argument.
        if (fn != null && fn.length() == 0)
            fn = null;
        return SaveAsAction.save(fn, appContext, (fn == null || fn.startsWith("Untitled")), true);
    }
}
