/*
 * Hides the current desktop window through the application context. setVisible(false) leaves the
 * window intact, so showing it again restores it as it was.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Action for hiding the current desktop
 *
 */
public class Hide extends AxxAction
{
	public Hide()
	{
		super("Hide", "Hide", null,
                "Hides the application window", null, ' ');
	}

	public AxxResult execute(AxxParam params)
	{
		appContext.getDesktopWindow().setVisible(false);
		return OK;
	}
}
