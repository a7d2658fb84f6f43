/*
 * Home command that fetches the navigation handler from the application context and tells it to go
 * to its home position, bound to alt HOME.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.client.lang.CommonConstants;

public class HomeAction extends AxxAction implements CommonConstants {
    public HomeAction() {
        super("Home", "$HOME", "Home.gif", "$HOME_DESCR", "alt HOME", "$HOME_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        INavigationOperations nav = (INavigationOperations) appContext.get(INavigationOperations.class);
        // Delegates the navigation itself to the handler.
        nav.home();
        return null;
    }
}
