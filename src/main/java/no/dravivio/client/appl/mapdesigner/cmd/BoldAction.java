/*
 * Toggle action whose execute only calls setFont on the MapDesigner taken from the application
 * context; it passes no bold flag of its own.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.appl.mapdesigner.MapDesigner;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;

public class BoldAction extends AxxToggleAction
{
    public BoldAction()
    {
        super("Bold", "Bold", "Bold.gif", "Makes the selected text objects bold", null, 'B');
    }


    public AxxResult execute(AxxParam p)
    {
        MapDesigner app = (MapDesigner)appContext.get(MapDesigner.class);
        app.setFont();
        return OK;
    }

}
