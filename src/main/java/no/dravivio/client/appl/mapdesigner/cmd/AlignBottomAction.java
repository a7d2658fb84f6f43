/*
 * Aligns the selected map objects to the bottom by calling the map's align with code 3, the value
 * AlignAction also uses for bottom.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class AlignBottomAction extends AxxAction
{
    public AlignBottomAction()
    {
        super("AlignBottom", "Align Bottom", "AlignTop.gif", "Aligns the selected objects to the bottom", null, 'b');
    }

    public AxxResult execute(AxxParam p)
    {
        AxxMap map = (AxxMap)appContext.get("Map");
        map.align(3);
        return AxxResult.OK;
    }
}
