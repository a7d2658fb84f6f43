package no.dravivio.client.gui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup menu listener doing nothing, to be extended by listeners that
 * handle only some of the events.
 */
public abstract class PopupMenuAdapter implements PopupMenuListener
{
	/**
	 * {@inheritDoc}
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}
}
