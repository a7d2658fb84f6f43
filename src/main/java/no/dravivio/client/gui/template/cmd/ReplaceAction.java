/*
 * Replace command that takes its labels from the text-editor resource keys and asks the find
 * handler in the application context to open its replace dialog, bound to control H.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.appl.tedit.TextEditorConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFindOperations;

public class ReplaceAction extends AxxAction implements TextEditorConstants {
    private static final long serialVersionUID = -5758582674607560052L;

    public ReplaceAction() {
        super("Replace", "$TextEditor.REPLACE", "Replace.gif", "$TextEditor.REPLACE_DESCR", "control H", "$TextEditor.REPLACE_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        IFindOperations c = (IFindOperations) appContext.get(IFindOperations.class);
        // Only opens the dialog; the replacing itself is left to the handler, and OK is returned
        // at once.
        c.openReplaceDialog();
        return OK;
    }
}
