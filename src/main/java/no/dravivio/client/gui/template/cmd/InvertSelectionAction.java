/*
 * Command with no icon and no accelerator that tells the selection handler in the application
 * context to invert the current selection.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.ISelectOperations;
import no.dravivio.client.lang.CommonConstants;

public class InvertSelectionAction extends AxxAction implements CommonConstants {
    public InvertSelectionAction() {
        super("InvertSelection", "$INVERT_SELECTION", null,
                "$INVERT_SELECTION_DESCR", null, "$INVERT_SELECTION_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Looked up on each run; the parameter is ignored, and OK is returned once the handler
        // finishes.
        ISelectOperations c = (ISelectOperations) appContext.get(ISelectOperations.class);
        c.invertSelection();
        return OK;
    }
}
