/*
 * Find-next command bound to F3 that asks the searchable component in the application context to
 * repeat its search. A failed search is reported to the user only by a beep.
 */
package no.dravivio.client.gui.template.cmd;

import java.awt.Toolkit;

import no.dravivio.client.appl.tedit.TextEditorConstants;
import no.dravivio.client.gui.ISearchable;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class FindNextAction extends AxxAction implements TextEditorConstants {
    private static final long serialVersionUID = -3108871000228958423L;

    public FindNextAction() {
        super("FindNext", "$TextEditor.FIND_NEXT", "Find.gif", "$TextEditor.FIND_NEXT_DESCR", "F3", "$TextEditor.FIND_NEXT_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        ISearchable c = (ISearchable) appContext.get(ISearchable.class);
        try {
            // Any Exception from the search is turned into a system beep, and OK is still
            // returned, so callers cannot tell a hit from a miss.
            c.searchNext();
        } catch (Exception t) {
            Toolkit.getDefaultToolkit().beep();
        }
        return OK;
    }
}
