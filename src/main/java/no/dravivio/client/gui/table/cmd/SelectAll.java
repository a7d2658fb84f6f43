package no.dravivio.client.gui.table.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.lang.CommonConstants;

/**
 * Selects all rows of the table, e.g. from the popup menu of the table.
 */
public class SelectAll extends AxxAction implements CommonConstants {

    private AxxTable table;

    /**
     * @param table the table to act on
     */
    public SelectAll(AxxTable table) {
        // The $ strings are translatable, as elsewhere in the client.
        super("SelectAll", "$SELECT_ALL", null, "$SELECT_ALL_DESCR", null, "$SELECT_ALL_MNEMONIC");
        this.table = table;
    }

    public AxxResult execute(AxxParam p) {
        // The parameter is not used, and the result is always OK.
        table.selectAll();
        return OK;
    }
}
