/*
 * Menu action that opens the about dialog; its tooltip adds the SYSTEM.ID setting from Env, with
 * Desktop as the fallback value.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.AboutDialog;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.Env;

public class About extends AxxAction {
	public About() {
		super("About", "About",
				"Note.gif",
				"About "+ Env.getInstance().getString(
						"SYSTEM.ID", "Desktop"), "control shift A", 'A');
	}

	public AxxResult execute(AxxParam param) {
		AboutDialog.setVisible(true);
		return OK;

	}
}
