/*
 * Ungroups the selected objects of the map stored under the key "Map". All the work is done by the
 * map, and the action always returns OK.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class UngroupAction extends AxxAction 
{
    public UngroupAction()
    {
        super("Ungroup", "Ungroup", "Ungroup.gif", "Ungroups the selected objects", "control shift U", 'U');
    }

    public AxxResult execute(AxxParam p)
    {        
        final AxxMap map = (AxxMap) appContext.get("Map");
        map.ungroupSelection();
        return OK;
    }
}
