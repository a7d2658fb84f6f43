/*
 * Forward command that fetches the navigation handler from the application context and tells it to
 * step forward, bound to alt RIGHT.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.client.lang.CommonConstants;

public class ForwardAction extends AxxAction implements CommonConstants {
    public ForwardAction() {
        super("Forward", "$FORWARD", "Forward.gif", "$FORWARD_DESCR", "alt RIGHT", "$FORWARD_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Looked up on each run, so whichever navigation handler the context holds at the time
        // receives the call.
        INavigationOperations c = (INavigationOperations) appContext.get(INavigationOperations.class);
        c.forward();
        return OK;
    }
}
