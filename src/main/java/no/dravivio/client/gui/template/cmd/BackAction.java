/*
 * Back command that fetches the navigation handler from the application context and tells it to
 * step back, bound to alt LEFT.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.client.lang.CommonConstants;

public class BackAction extends AxxAction implements CommonConstants {
    public BackAction() {
        super("Back", "$BACK", "Back.gif", "$BACK_DESCR", "alt LEFT", "$BACK_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Looked up on each run, so whichever navigation handler the context holds at the time
        // receives the call.
        INavigationOperations c = (INavigationOperations) appContext.get(INavigationOperations.class);
        c.back();
        return OK;
    }
}
