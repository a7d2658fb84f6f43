/*
 * Aligns the selected map objects to the top by calling the map's align with code 1, the value
 * AlignAction also uses for top.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class AlignTopAction extends AxxAction
{
    public AlignTopAction()
    {
        super("AlignTop", "Align Top", "AlignTop.gif", "Aligns selected objects to the top", null, 't');
    }

    public AxxResult execute(AxxParam p)
    {
        AxxMap map = (AxxMap)appContext.get("Map");
        map.align(1);
        return AxxResult.OK;
    }
}
