/*
 * Delete command that fetches the edit handler from the application context and tells it to
 * delete, bound to the bare DELETE key.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IEditOperations;
import no.dravivio.client.lang.CommonConstants;

public class DeleteAction extends AxxAction implements CommonConstants {
    public DeleteAction() {
        super("Delete", "$DELETE", "Delete.png", "$DELETE_DESCR", "DELETE", "$DELETE_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Looked up on each run; the parameter is ignored and OK is returned.
        IEditOperations c = (IEditOperations) appContext.get(IEditOperations.class);
        c.delete();
        return OK;
    }
}
