package no.dravivio.client.gui.table.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.lang.CommonConstants;

/**
 * Inverts the selection of the table, e.g. from the popup menu of the table.
 */
public class InvertSelection extends AxxAction implements CommonConstants {

    private AxxTable table;

    /**
     * @param table the table to act on
     */
    public InvertSelection(AxxTable table) {
        // The $ strings are translatable, as elsewhere in the client.
        super("InvertSelection", "$INVERT_SELECTION", null, "$INVERT_SELECTION_DESCR", null, "$INVERT_SELECTION_MNEMONIC");
        this.table = table;
    }

    public AxxResult execute(AxxParam p) {
        // The parameter is not used, and the result is always OK.
        table.invertSelection();
        return OK;
    }
}
