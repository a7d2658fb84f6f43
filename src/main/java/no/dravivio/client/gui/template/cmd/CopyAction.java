/*
 * Copy command, bound to Ctrl+C, that delegates to the IClipboardOperations object registered in
 * the application context.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IClipboardOperations;
import no.dravivio.client.lang.CommonConstants;
import no.dravivio.common.Logger;

public class CopyAction extends AxxAction implements CommonConstants {
    public CopyAction(String description) {
        super("Copy", "$COPY", "Copy.gif", description, "control C", "$COPY_MNEMONIC");
    }

    public CopyAction() {
        this("$COPY_DESCR");
    }

    public AxxResult execute(AxxParam p) {
        IClipboardOperations c = (IClipboardOperations) appContext.get(IClipboardOperations.class);
        // When no clipboard handler is registered, only a warning is logged and the action still
        // returns OK.
        if (c != null) {
            c.copy();
        } else {
            Logger.getLogger().warn("Copy action is not supported!");
        }
        return OK;

    }
}
