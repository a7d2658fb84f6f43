/*
 * Toggle command for cell selection mode that keeps its own on/off state and tells the selection
 * handler from the application context to switch mode.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.template.ISelectOperations;
import no.dravivio.client.lang.CommonConstants;

public class CellSelectionAction extends AxxToggleAction implements CommonConstants {
    public CellSelectionAction() {
        super("CellSelection", "$CELL_MODE", "TableCellSelect.gif",
                "$CELL_MODE_DESCR", null, "$CELL_MODE_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        ISelectOperations o = (ISelectOperations) appContext.get(ISelectOperations.class);
        // Each run flips this action's state once and asks the handler to toggle once, so the two
        // agree only if they started in agreement.
        setToggleState(!getToggleState());
        o.toggleCellSelection();
        return OK;
    }
}
