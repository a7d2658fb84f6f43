/*
 * Cut command that fetches the clipboard handler registered in the application context and tells
 * it to cut, bound to control X.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IClipboardOperations;
import no.dravivio.client.lang.CommonConstants;

public class CutAction extends AxxAction implements CommonConstants {
    public CutAction() {
        super("Cut", "$CUT", "Cut.png", "$CUT_DESCR", "control X", "$CUT_MNEMONIC");
    }

    public AxxResult execute(AxxParam params) {
        // Looked up on each run, so whichever handler the context holds at that moment receives
        // the call.
        IClipboardOperations c = (IClipboardOperations) appContext.get(IClipboardOperations.class);
        c.cut();
        return OK;
    }
}
