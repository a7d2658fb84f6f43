package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Opens the context sensitive help on contents level
 *
 */
public class HelpContents extends ContextSensitiveHelp
{
	public AxxResult execute(AxxParam params)
	{
		// Sets the help context to the contents level before running the shared help lookup.
		appContext.setContextSensitiveHelp(null, null, null, "HelpContents");
		return super.execute(null);
	}
}
