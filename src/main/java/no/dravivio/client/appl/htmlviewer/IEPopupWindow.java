package no.dravivio.client.appl.htmlviewer;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.common.Env;

/**
 * IEPopupWindow viewer specific implementation.
 */
public class IEPopupWindow extends HtmlViewer
{
	/**
	 * Creates a new IEPopupWindow.
	 */
	public IEPopupWindow(DesktopWindow parent)
	{
		// Takes its parent and the parent's application context instead of building its own.
		this.parent = parent; 
		appContext  = parent.getApplicationContext();
	}
	/**
	 * Deliberately empty, so this popup applies no settings from the environment.
	 */
	public void setConfig(Env env)
	{
	}
}
