/*
 * Closes only the active document: on execute it takes the MDI window stored in the application
 * context under its class, asks it to close its current document, and reports OK.
 */
package no.dravivio.client.gui.mdi.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.mdi.MDIWindow;

public class CloseDocumentAction extends AxxAction {

    public CloseDocumentAction() {
        super("CloseDocument", "Close", "", "Closes the current document", null, ' ');
    }

    public AxxResult execute(AxxParam param) {
        MDIWindow window = (MDIWindow) appContext.get(MDIWindow.class);
        window.closeCurrentDocument();
        return OK;
    }

}
