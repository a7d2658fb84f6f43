/*
 * Declares a GUI action with the command name OpenLinkInNewWindow, passing literal text and the
 * character 'n' to the AxxAction constructor; execute returns the OK result for any parameters.
 */
package no.dravivio.client.appl.objectviewer.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Open the selected link in a new window
 */
public class OpenLinkInNewWindowAction extends AxxAction {
	public OpenLinkInNewWindowAction() {
		super(
				"OpenLinkInNewWindow", "Open in New Window...", null, 
				"Opens selected link in a new window", null, 'n');
	}

	/**
	 * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
	 */
	public AxxResult execute(AxxParam parameters) {
		return OK;
	}
}
