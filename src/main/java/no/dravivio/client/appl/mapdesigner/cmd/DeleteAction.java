/*
 * Map designer delete action that removes the current selection through the map's deleteSelection,
 * looking the map up by its class.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

/**
 * Action used to delete selected objects from map
 */
public class DeleteAction extends no.dravivio.client.gui.template.cmd.DeleteAction
{
    public AxxResult execute(AxxParam p)
    {
        AxxMap map = (AxxMap)appContext.get(AxxMap.class);
        map.deleteSelection();
        return AxxResult.OK;
    }
}
