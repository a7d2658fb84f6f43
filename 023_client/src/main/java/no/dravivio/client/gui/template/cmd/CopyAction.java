/*
 * Copy command that fetches the clipboard handler registered in the application context and tells
 * it to copy. The handler is looked up on every run, so each run uses whichever handler the
 * context holds at that moment.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IClipboardOperations;
import no.dravivio.client.lang.CommonConstants;

public class CopyAction extends AxxAction implements CommonConstants {
    public CopyAction(String description) {
        super("Copy", "$COPY", "Copy.gif", description, "control C", "$COPY_MNEMONIC");
    }

    public CopyAction() {
        // Supplies the default description key; the other constructor lets a caller pass a
        // different description to the base class.
        this("$COPY_DESCR");
    }

    public AxxResult execute(AxxParam p) {
        IClipboardOperations c = (IClipboardOperations) appContext.get(IClipboardOperations.class);
        c.copy();
        return OK;
    }
}
