/*
 * Closes every open document: on execute it takes the MDI window stored in the application context
 * under its class, asks it to close all documents, and reports OK.
 */
package no.dravivio.client.gui.mdi.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.mdi.MDIWindow;

public class CloseAllDocumentsAction extends AxxAction {

    public CloseAllDocumentsAction() {
        super("CloseAllDocuments", "Close All", "", "Closes all documents", null, ' ');
    }

    public AxxResult execute(AxxParam param) {
        MDIWindow window = (MDIWindow) appContext.get(MDIWindow.class);
        window.closeAllDocuments();
        return OK;
    }

}
