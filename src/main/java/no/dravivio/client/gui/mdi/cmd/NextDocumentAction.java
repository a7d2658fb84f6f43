/*
 * Moves the MDI window to the next document in the shared document list model, wrapping from the
 * last back to the first. The static helper lets other code do the same with only an application
 * context.
 */
package no.dravivio.client.gui.mdi.cmd;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.mdi.DocumentListModel;
import no.dravivio.client.gui.mdi.MDIWindow;
import no.dravivio.client.gui.sdi.IDocument;

public class NextDocumentAction extends AxxAction {

    public NextDocumentAction() {
        super("NextDocument", "Next Document", "Selects the next document in the list", "control tab", 'N');
    }

    public AxxResult execute(AxxParam param) {
        nextDocument(appContext);
        return OK;
    }

    public static void nextDocument(ApplicationContext appContext) {
        MDIWindow window = (MDIWindow) appContext.get(MDIWindow.class);
        DocumentListModel model = (DocumentListModel) appContext.get(DocumentListModel.class);
        int size = model.getSize();
        IDocument current = window.getDocument();
        int index = model.indexOf(current);
        // With three documents and the current one at index 2, the check 2 < 2 fails, so element 0
        // is selected. Otherwise the element after the current one is selected.
        if (index < size - 1) {
            window.selectDocument((IDocument) model.getElementAt(index + 1));
        } else {
            window.selectDocument((IDocument) model.getElementAt(0));
        }
    }

}
