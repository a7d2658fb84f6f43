/*
 * Declares a GUI action with the command name OpenLink, passing string keys to the AxxAction
 * constructor; execute returns the OK result for any parameters and changes no state.
 */
package no.dravivio.client.appl.objectviewer.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.lang.CommonConstants;

public class OpenLinkAction extends AxxAction implements CommonConstants {
	public OpenLinkAction() {
		super(
				"OpenLink", "$EXPLORE", null, "$EXPLORE_DESCR", null, 
				"$EXPLORE_OBJECT_MNEMONIC");
	}

	/**
	 * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
	 */
	public AxxResult execute(AxxParam parameters) {
		return OK;
	}
}
