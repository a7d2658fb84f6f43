/*
 * Add command that fetches the edit handler registered in the application context and asks it to
 * add an entry, bound to control N.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IEditOperations;
import no.dravivio.client.lang.CommonConstants;

public class AddAction extends AxxAction implements CommonConstants {
    public AddAction() {
        super("Add", "$ADD", "AddRow.png", "$ADD_DESCR", "control N", "$ADD_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // The handler is looked up on each run, and the parameter is ignored.
        IEditOperations c = (IEditOperations) appContext.get(IEditOperations.class);
        c.add();
        return OK;
    }
}
