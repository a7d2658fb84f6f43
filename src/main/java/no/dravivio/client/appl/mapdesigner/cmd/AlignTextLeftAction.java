/*
 * Toggle action that left-aligns the text of each selected text container, passing
 * LxTextArea.ALIGN_LEFT to the shared alignText helper as one undo edit.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxTextArea;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class AlignTextLeftAction extends AbstractAlignTextAction
{
    public AlignTextLeftAction()
    {
        super("AlignTextLeft", "Align Left", "AlignTextLeft.gif", "Aligns text inside the selected areas to the left", null, 'l');
    }

    public AxxResult execute(AxxParam p)
    {
        alignText(LxTextArea.ALIGN_LEFT);
        return AxxResult.OK;
    }
}
