/*
 * Shows or hides the content pane through the IContentWindow registered in the application
 * context.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IContentWindow;
import no.dravivio.client.lang.CommonConstants;

/**
 * Implements command toggling the content pane.
 */
public class ToggleContentAction extends AxxAction implements CommonConstants {

	public ToggleContentAction() {
		super("Content", "$CONTENT_PANE", null, "$CONTENT_PANE_DESCR", null,
				"$CONTENT_PANE_MNEMONIC");
	}

	public AxxResult execute(AxxParam p) {
	    IContentWindow c = (IContentWindow) appContext.get(IContentWindow.class);
	    // The window decides the new state, and this command only flips it.
	    c.toggleContents();
	    return OK;
	}
}
