/*
 * Command that tells the selection handler registered in the application context to clear the
 * current selection. By default it has no icon and no accelerator.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.ISelectOperations;

public class ClearSelectionAction extends AxxAction {
    private static final long serialVersionUID = -4848659933878783612L;

    public ClearSelectionAction() {
        super("ClearSelection", "$CLEAR_SELECTION", null,
                "$CLEAR_SELECTION_DESCR", null, "$CLEAR_SELECTION_MNEMONIC");
    }

    /**
     * Passes every value straight to the base class. This lets a subclass or caller give its own
     * id, labels and icon, and a char mnemonic instead of a key.
     */
    public ClearSelectionAction(String id, String name, String iconFileName, String description, String accelerator, char mnemonic) {
        super(id, name, iconFileName, description, accelerator, mnemonic);
    }

    public AxxResult execute(AxxParam p) {
        ISelectOperations c = (ISelectOperations) appContext.get(ISelectOperations.class);
        // The parameter is ignored; the result is OK once the handler returns.
        c.clearSelection();
        return OK;
    }
}
