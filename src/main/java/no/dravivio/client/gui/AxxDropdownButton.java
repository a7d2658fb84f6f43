package no.dravivio.client.gui;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.History;
import no.dravivio.common.HistoryEvent;
import no.dravivio.common.resource.ResourceService;

/**
 * Split button: pressing the button runs its action, pressing the arrow on
 * its right drops down a menu. The menu is given, or lists the steps of a
 * history (back or forward), choosing one going that many steps.
 */
public class AxxDropdownButton extends AxxButton
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = -2640081432849006325L;

	/** Room of the arrow. */
	private static final int ARROW_WIDTH = 11;

	private JPopupMenu popup;
	private History history;
	private boolean back;
	private int maxHistory;
	/** True from a press on the arrow until the release. */
	private boolean arrowPressed;
	/** True from the release of a press on the arrow until its click. */
	private boolean swallowClick;

	/**
	 * Creates a button running an action.
	 * @param a the action
	 */
	public AxxDropdownButton(Action a)
	{
		super(a);
	}

	/**
	 * Creates a button with a menu.
	 * @param text the text or translation key, also the tool tip
	 * @param iconFile the name of the image in the resources
	 * @param popup the menu
	 */
	public AxxDropdownButton(String text, String iconFile, JPopupMenu popup)
	{
		super(text, iconFile != null ? ResourceService.getInstance().getImage(iconFile) : null);
		// The tool tip is the same text or key as the button.
		setToolTipText(text);
		this.popup = popup;
	}

	/**
	 * Lists the steps back of a history in the menu.
	 * @param history the history
	 * @param max the number of steps listed
	 */
	public void setBackHistory(History history, int max)
	{
		this.history = history;
		this.back = true;
		// A history, once set, takes precedence over the menu in showDropdown.
		this.maxHistory = max;
	}

	/**
	 * Lists the steps forward of a history in the menu.
	 * @param history the history
	 * @param max the number of steps listed
	 */
	public void setForwardHistory(History history, int max)
	{
		this.history = history;
		this.back = false;
		this.maxHistory = max;
	}

	/**
	 * Gets the menu given to the button.
	 * @return the menu, or null
	 */
	protected JPopupMenu getPopupMenu()
	{
		return popup;
	}

	/**
	 * Drops down the menu below the button.
	 */
	protected void showDropdown()
	{
		// The history menu is built again on each drop down, so it shows the current steps; an
		// empty menu is not shown.
		JPopupMenu menu = history != null ? createHistoryMenu() : popup;
		if (menu != null && menu.getComponentCount() > 0)
		{
			menu.show(this, 0, getHeight());
		}
	}

	/**
	 * Builds the menu of the steps of the history.
	 */
	private JPopupMenu createHistoryMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		HistoryEvent[] steps = back ? history.getBackArray(maxHistory) : history.getForwardArray(maxHistory);
		for (int i = 0; i < steps.length; i++)
		{
			// The first item goes one step: the third goes 3 steps.
			final int count = i + 1;
			Object o = steps[i].getObject();
			// The label of an address if it has one, else String.valueOf, which gives "null" for a
			// null object.
			String text = o instanceof Address && ((Address) o).getLabel() != null ? ((Address) o).getLabel() : String.valueOf(o);
			JMenuItem item = new JMenuItem(text);
			if (o instanceof Address)
			{
				item.setIcon(((Address) o).getIcon());
			}
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (back)
					{
						history.fastBackwards(count);
					}
					else
					{
						history.fastForward(count);
					}
				}
			});
			menu.add(item);
		}
		return menu;
	}

	/**
	 * A press on the arrow drops down the menu instead of pressing the button.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		switch (e.getID())
		{
		case MouseEvent.MOUSE_PRESSED:
			// Reset on every press, so a click left over from an earlier arrow press is not
			// swallowed.
			swallowClick = false;
			// The press is on the rightmost 11 pixels: for a width of 40 that is x from 29 to 39.
			// On a disabled button it goes to the button as usual.
			if (e.getX() >= getWidth() - ARROW_WIDTH && isEnabled())
			{
				arrowPressed = true;
				showDropdown();
				// Not passed on, so the button is not armed and its action does not fire.
				return;
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (arrowPressed)
			{
				arrowPressed = false;
				// The release is swallowed too, and so is the click that follows it.
				swallowClick = true;
				return;
			}
			break;
		case MouseEvent.MOUSE_CLICKED:
			if (swallowClick)
			{
				swallowClick = false;
				return;
			}
			break;
		default:
			break;
		}
		super.processMouseEvent(e);
	}

	/**
	 * Leaves room for the arrow.
	 */
	public Insets getInsets()
	{
		Insets insets = super.getInsets();
		// Widens the right inset, so the text and icon are laid out clear of the arrow.
		insets.right += ARROW_WIDTH;
		return insets;
	}

	/**
	 * Leaves room for the arrow.
	 */
	public Insets getInsets(Insets insets)
	{
		// Both forms of getInsets are overridden, as either may be used for layout.
		insets = super.getInsets(insets);
		insets.right += ARROW_WIDTH;
		return insets;
	}

	/**
	 * Paints the button, the line before the arrow and the arrow.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int x = getWidth() - ARROW_WIDTH;
		// The line before the arrow shows only under the mouse.
		if (getModel().isRollover())
		{
			g.setColor(java.awt.SystemColor.controlShadow);
			g.drawLine(x, 2, x, getHeight() - 3);
		}
		// The arrow is 2 pixels into its room and centred vertically.
		AxxPopupButton.paintArrow(this, g, x + 2, getHeight() / 2);
	}
}
