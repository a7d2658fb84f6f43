/*
 * Defines the About command. Its tooltip names the system from the SYSTEM.ID setting, falling back
 * to Desktop. execute builds an about dialog parented to the current desktop window and shows it.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.AboutDialog;
import no.dravivio.client.gui.JDialogWrapper;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.Env;

/**
 * Opens the about dialog
 *
 */
public class About extends AxxAction
{
	public About()
	{
		super("About", "About",
				"Note.gif",
				"About " + Env.getInstance().getString("SYSTEM.ID", "Desktop"),
				"control shift A",
				'A');
	}

	public AxxResult execute(AxxParam p)
	{
		AboutDialog about = new AboutDialog();
		JDialogWrapper.setParent(appContext.getDesktopWindow(), true);
		about.setFrameType(JDialogWrapper.class);
		about.initUI();
		about.initConfig();
		about.setVisible(true);
		return OK;
	}
}
