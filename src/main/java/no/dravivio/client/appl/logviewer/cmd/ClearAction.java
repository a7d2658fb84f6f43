/*
 * Toolbar and menu command that empties the log viewer, bound to control N, with localized label,
 * description and mnemonic keys.
 */
package no.dravivio.client.appl.logviewer.cmd;

import no.dravivio.client.appl.logviewer.LogViewer;
import no.dravivio.client.appl.logviewer.LogViewerConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class ClearAction extends AxxAction implements LogViewerConstants {
	private static final long serialVersionUID = 6506090372137449406L;

	public ClearAction() {
       super("Clear", "$LogViewer.CLEAR", "New.gif", "$LogViewer.CLEAR_DESCR", "control N", "$LogViewer.CLEAR_MNEMONIC");
    }

    /**
     * Looks the LogViewer up in the application context by its class and returns OK after clearing
     * it.
     */
    public AxxResult execute(AxxParam p) {
        LogViewer l = (LogViewer)appContext.get(LogViewer.class);
        l.clear();
        return OK;
    }
}
