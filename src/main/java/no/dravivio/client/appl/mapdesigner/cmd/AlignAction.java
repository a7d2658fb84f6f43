/*
 * One parameterised action that aligns the selected map objects left, top, right or bottom. The
 * constructor's type picks the id, label, description and mnemonic from parallel arrays and is
 * later handed to the map's align.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class AlignAction extends AxxAction
{
    /**
     * These arrays are parallel and indexed by type 0 to 3, so they must keep the same order and
     * length.
     */
    private static final String[] id = new String[] {"AlignLeft", "AlignTop", "AlignRight", "AlignBottom"};
    private static final String[] name = new String[] {"Align left", "Align top", "Align right", "Align bottom"};
    private static final String[] desc = new String[] {"Align selected objects to the left", "Align selected objects to the top",
            "Align selected objects to the right", "Align selected objects to the bottom"};
    private static final char[] keys = new char[] {'l', 't', 'r', 'b'};

    int type;

    public AlignAction(int type)
    {
        // The icon name is built from the id, e.g. type 2 gives AlignRight.gif.
        super(id[type], name[type], id[type] + ".gif", desc[type], keys[type]);
        this.type = type;
    }

    public AxxResult execute(AxxParam p)
    {
        AxxMap map = (AxxMap)appContext.get("Map");
        // These are the same codes the single-direction actions pass: 0 left, 1 top, 2 right, 3
        // bottom.
        map.align(type);
        return AxxResult.OK;
    }
}
