/*
 * Revert command that reloads the current file from disk after the shared unsaved-changes check.
 * It reopens the name stored under "filename", the key OpenAction.open sets, through the file
 * handler.
 */
package no.dravivio.client.gui.template.cmd;

import java.io.IOException;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.lang.CommonConstants;

public class RevertAction extends AxxAction implements CommonConstants {
    public RevertAction() {
        super("Revert", "$REVERT", "", "$REVERT_DESCR", "", "$REVERT_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // If the user cancels or the save fails, nothing is reloaded, and OK is still returned.
        if (NewAction.hasChangedCheckWithSave(appContext)) {
            IFileOperations app = (IFileOperations) appContext.get(IFileOperations.class);
            String fn = (String) appContext.get("filename");
            // With no file name stored, nothing is reopened and OK is returned.
            if (fn != null) {
                try {
                    app.open(fn);
                }
                catch (IOException e) {
                    appContext.error(fn, e);
                    return AxxResult.error("Unable to open file: " + fn);
                }
            }
        }
        return AxxResult.OK;
    }
}
