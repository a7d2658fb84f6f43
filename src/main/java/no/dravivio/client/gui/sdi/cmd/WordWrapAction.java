/*
 * Toggle action that flips its own toggle state and applies the new state as word wrap on the SDI
 * window held by the application context; execute returns null.
 */
package no.dravivio.client.gui.sdi.cmd;

import no.dravivio.client.appl.tedit.TextEditorConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.sdi.SDIWindow;

public class WordWrapAction extends AxxToggleAction implements TextEditorConstants
{
    private static final long serialVersionUID = -5066412613862139854L;

    public WordWrapAction()
    {
        super("WordWrap", "$TextEditor.WORD_WRAP", null, "$TextEditor.WORD_WRAP_DESCR",
                null, "$TextEditor.WORD_WRAP_MNEMONIC");
    }

    public AxxResult execute(AxxParam p)
    {
        final SDIWindow app = (SDIWindow) appContext.getDesktopWindow();

        // The state is flipped before it is read, so the window gets the new value.
        setToggleState(!getToggleState());
        app.setWordWrap(getToggleState());

        return null;
    }
}
