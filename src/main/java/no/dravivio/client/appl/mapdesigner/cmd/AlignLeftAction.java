/*
 * Aligns the selected map objects to the left by calling the map's align with code 0, the value
 * AlignAction also uses for left.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class AlignLeftAction extends AxxAction
{
    public AlignLeftAction()
    {
        super("AlignLeft", "Align Left", "AlignLeft.gif", "Aligns the selected objects to the left", null, 'L');
    }

    public AxxResult execute(AxxParam p)
    {
        AxxMap map = (AxxMap)appContext.get("Map");
        map.align(0);
        return AxxResult.OK;
    }
}
