/*
 * Application context for the HTML viewer window. On initialize it registers the named actions in
 * ACTIONS, then back, forward and context-sensitive help actions.
 */
package no.dravivio.client.appl.htmlviewer;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;
import no.dravivio.client.gui.template.cmd.BackAction;
import no.dravivio.client.gui.template.cmd.ForwardAction;

public class HtmlViewerApplicationContext extends CommonWindowApplicationContext
{
	public final static String[] ACTIONS = { "Open", "Close", "Stop", "Refresh", "Copy", "Favorites" };

	public HtmlViewerApplicationContext()
	{
		// Default id and window class. The two-argument form lets a caller choose its own.
		this("HtmlViewer", HtmlViewer.class);
	}
	public HtmlViewerApplicationContext(String id, Class cls)
	{
		super(id, cls);
	}
	public void initialize()
	{
		addActions(ACTIONS);
		add(new BackAction());
		add(new ForwardAction());
		add(new ContextSensitiveHelp());
	}
}
