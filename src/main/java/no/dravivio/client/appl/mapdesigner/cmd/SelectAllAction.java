/*
 * Selects every object on the map stored in the application context under the key "Map", and
 * always returns OK.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class SelectAllAction extends no.dravivio.client.gui.template.cmd.SelectAllAction 
{    
    public AxxResult execute(AxxParam p)
    {     
        final AxxMap map = (AxxMap) appContext.get("Map");
        map.selectAll();
        return OK;
    } 
}
