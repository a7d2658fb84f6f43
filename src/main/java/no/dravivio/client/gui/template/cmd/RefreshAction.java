/*
 * Refresh command bound to F5 that fetches the refresh handler from the application context and
 * asks it to refresh.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.lang.CommonConstants;

public class RefreshAction extends AxxAction implements CommonConstants {
    public RefreshAction() {
        super("Refresh", "$REFRESH", "Refresh.png", "$REFRESH_TABLE_DESCR", "F5", "$REFRESH_TABLE_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Looked up on each run, so whichever refresh handler the context holds at that moment
        // receives the call.
        IRefreshOperations c = (IRefreshOperations) appContext.get(IRefreshOperations.class);
        c.refresh();
        return OK;
    }
}
