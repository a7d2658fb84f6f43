/*
 * Paste command that fetches the clipboard handler registered in the application context and tells
 * it to paste, bound to control V.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IClipboardOperations;
import no.dravivio.client.lang.CommonConstants;

public class PasteAction extends AxxAction implements CommonConstants {
    public PasteAction() {
        super("Paste", "$PASTE", "Paste.gif", "$PASTE_DESCR", "control V", "$PASTE_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Looked up on each run, so whichever handler the context holds at that moment receives
        // the call.
        IClipboardOperations c = (IClipboardOperations) appContext.get(IClipboardOperations.class);
        c.paste();
        return OK;
    }
}
