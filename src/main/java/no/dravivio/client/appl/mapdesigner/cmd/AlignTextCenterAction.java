/*
 * Toggle action that centers the text of each selected text container, passing
 * LxTextArea.ALIGN_CENTER to the shared alignText helper as one undo edit.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxTextArea;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class AlignTextCenterAction extends AbstractAlignTextAction
{
    public AlignTextCenterAction()
    {
        super("AlignTextCenter", "Center", "AlignTextCenter.gif", "Aligns text inside the selected areas to center", null, 'C');
    }

    public AxxResult execute(AxxParam p)
    {
        alignText(LxTextArea.ALIGN_CENTER);
        return AxxResult.OK;
    }
}
