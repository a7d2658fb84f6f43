/*
 * Find command that takes its labels from the text-editor resource keys and asks the find handler
 * in the application context to open its find dialog.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.appl.tedit.TextEditorConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFindOperations;

public class FindAction extends AxxAction implements TextEditorConstants {
    private static final long serialVersionUID = 3115820034799038265L;

    public FindAction() {
        super("Find", "$TextEditor.FIND", "Find.gif", "$TextEditor.FIND_DESCR", "control F", "$TextEditor.FIND_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        IFindOperations c = (IFindOperations) appContext.get(IFindOperations.class);
        // Only opens the dialog; the search itself is left to the handler, and this returns OK
        // without waiting for a result.
        c.openFindDialog();
        return OK;
    }
}
