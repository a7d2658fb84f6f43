package no.dravivio.client.gui;

import java.awt.Image;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Icon of the system tray whose menu is a Swing popup menu, shown where the
 * tray icon is clicked with the popup button.
 */
public class AxxTrayIcon extends TrayIcon
{
	private JPopupMenu popup;
	/** Invisible window owning the popup while it is shown. */
	private JDialog owner;

	/**
	 * Creates a tray icon.
	 * @param image the image of the icon
	 */
	public AxxTrayIcon(Image image)
	{
		super(image);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				maybeShowPopup(e);
			}
		});
	}

	/**
	 * Sets the popup menu of the icon. (The name is spelled as its caller spells it.)
	 * @param popup the menu
	 */
	public void setJPopuMenu(JPopupMenu popup)
	{
		this.popup = popup;
	}

	/**
	 * Shows the popup menu at the mouse for a popup trigger.
	 */
	private void maybeShowPopup(MouseEvent e)
	{
		// Called on both press and release because, depending on the platform, the popup trigger
		// comes with one or the other.
		if (popup == null || !e.isPopupTrigger())
		{
			return;
		}
		if (owner == null)
		{
			// A tray icon is not a Swing component. This 1 x 1 undecorated dialog at the mouse
			// serves as the invoker of the popup.
			owner = new JDialog();
			owner.setUndecorated(true);
			owner.setSize(1, 1);
			// Added only once, together with the dialog. It hides the dialog whenever the menu
			// closes.
			popup.addPopupMenuListener(new PopupMenuListener()
			{
				public void popupMenuWillBecomeVisible(PopupMenuEvent ev)
				{
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent ev)
				{
					owner.setVisible(false);
				}

				public void popupMenuCanceled(PopupMenuEvent ev)
				{
					owner.setVisible(false);
				}
			});
		}
		// The mouse position of a tray icon event is in screen coordinates.
		owner.setLocation(e.getX(), e.getY());
		owner.setVisible(true);
		popup.show(owner.getContentPane(), 0, 0);
		owner.toFront();
	}
}
