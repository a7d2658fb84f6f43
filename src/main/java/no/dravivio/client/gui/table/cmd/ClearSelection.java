package no.dravivio.client.gui.table.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.lang.CommonConstants;

/**
 * Clears the selection of the table, e.g. from the popup menu of the table.
 */
public class ClearSelection extends AxxAction implements CommonConstants {

    private AxxTable table;

    /**
     * @param table the table to act on
     */
    public ClearSelection(AxxTable table) {
        // The $ strings are translatable, as elsewhere in the client.
        super("ClearSelection", "$CLEAR_SELECTION", null, "$CLEAR_SELECTION_DESCR", null, "$CLEAR_SELECTION_MNEMONIC");
        this.table = table;
    }

    public AxxResult execute(AxxParam p) {
        table.clearSelection();
        // The parameter is not used, and the result is always OK.
        return OK;
    }
}
