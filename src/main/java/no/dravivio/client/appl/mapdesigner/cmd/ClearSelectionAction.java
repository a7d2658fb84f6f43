/*
 * Map designer version of the template clear-selection action: bound to control D, it unselects
 * every object on the map registered under the "Map" key.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

/**
 *  Action used to deselect all selected map object
 */
public class ClearSelectionAction extends no.dravivio.client.gui.template.cmd.ClearSelectionAction
{
    public ClearSelectionAction()
    {
        super("ClearSelection", "Clear Selection", null, "Clears current selection", "control D", 'e');
    }

    public AxxResult execute(AxxParam p)
    {
        AxxMap map = (AxxMap)appContext.get("Map");
        map.unselectAll();
        return OK;
    }

}
