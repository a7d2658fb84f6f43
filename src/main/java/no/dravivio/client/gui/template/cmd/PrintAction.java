/*
 * Print command bound to control P that fetches the print handler from the application context and
 * asks it to print.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IPrintOperations;
import no.dravivio.client.lang.CommonConstants;

public class PrintAction extends AxxAction implements CommonConstants {
    public PrintAction() {
        super("Print", "$PRINT", "Print.gif", "$PRINT_TABLE_DESCR", "control P", "$PRINT_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Looked up on each run, so whichever print handler the context holds at the time receives
        // the call.
        IPrintOperations c = (IPrintOperations) appContext.get(IPrintOperations.class);
        c.print();
        return OK;
    }
}
