package no.dravivio.client.gui;

/**
 * Application with its own user interface shown inside a viewer, told when
 * the viewer shows another application instead.
 */
public interface ICustomUI
{
	/**
	 * The page of the application is about to be hidden.
	 */
	public void pageWillBecomeInvisible();
}
