/*
 * Toggle action that right-aligns the text of each selected text container, passing
 * LxTextArea.ALIGN_RIGHT to the shared alignText helper as one undo edit.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxTextArea;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class AlignTextRightAction extends AbstractAlignTextAction
{
    public AlignTextRightAction()
    {
        super("AlignTextRight", "Align Right", "AlignTextRight.gif", "Aligns text inside the selected areas to the right", null, 'r');
    }

    public AxxResult execute(AxxParam p)
    {
        alignText(LxTextArea.ALIGN_RIGHT);
        return AxxResult.OK;
    }
}
