/*
 * Starts a new document: on execute it takes the object the application context holds under the
 * document-operations interface, calls newaction on it, and reports OK.
 */
package no.dravivio.client.gui.mdi.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IDocumentOperations;

public class NewAction extends AxxAction {

    public NewAction() {
        super("New", "New", "New.gif", "New document", "control N", 'N');
    }

    public AxxResult execute(AxxParam param) {
        IDocumentOperations documents = (IDocumentOperations) appContext.get(IDocumentOperations.class);
        documents.newaction();
        return OK;
    }

}
