/*
 * Aligns the selected map objects to the right by calling the map's align with code 2, the value
 * AlignAction also uses for right.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class AlignRightAction extends AxxAction
{
    public AlignRightAction()
    {
        super("AlignRight", "Align Right", "AlignRight.gif", "Aligns the selected objects to the right", null, 'r');
    }

    public AxxResult execute(AxxParam p)
    {
        AxxMap map = (AxxMap)appContext.get("Map");
        map.align(2);
        return OK;
    }
}
