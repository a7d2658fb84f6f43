package no.dravivio.client.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

import no.dravivio.client.gui.action.CommandAction;

/**
 * Popup menu of the client.
 * <p>
 * Items made from actions are {@link AxxMenuItem}s, so that the desktop can
 * swap their actions when another application gets the focus. Icons of
 * actions are only shown when the menu is created to show them.
 * <p>
 * The menu reports the item the user selects to its action listeners: the
 * source of the event is the selected button. Components that are not menu
 * items (panels of buttons and the like) report through
 * {@link #fireSelected(AbstractButton)}.
 */
public class AxxPopupMenu extends JPopupMenu
{
	private static final long serialVersionUID = -8094829251779040135L;

	/** True if items made from actions show the icon of the action. */
	private boolean showIcons;

	/** Listeners told about the selected item. */
	private EventListenerList selectionListeners = new EventListenerList();

	/** Forwards the selection of a menu item to the listeners of this menu. */
	private ActionListener itemListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// Only buttons are reported, since the event carries the button and its action
			// command.
			if (e.getSource() instanceof AbstractButton)
			{
				fireSelected((AbstractButton) e.getSource());
			}
		}
	};

	/**
	 * Creates a popup menu whose action items show no icons.
	 */
	public AxxPopupMenu()
	{
		this(false);
	}

	/**
	 * Creates a popup menu.
	 * @param showIcons true if items made from actions show the icon of the action
	 */
	public AxxPopupMenu(boolean showIcons)
	{
		super();
		this.showIcons = showIcons;
	}

	/**
	 * Adds a menu item, and follows it so that its selection is reported to
	 * the listeners of this menu.
	 */
	public JMenuItem add(JMenuItem item)
	{
		// Removing first keeps an item that is added twice from reporting each selection twice.
		item.removeActionListener(itemListener);
		item.addActionListener(itemListener);
		return super.add(item);
	}

	/**
	 * Creates the item for an action added to the menu.
	 */
	protected JMenuItem createActionComponent(Action a)
	{
		// JPopupMenu.add(Action) passes this item on to add(JMenuItem), so items made from actions
		// are followed too.
		AxxMenuItem item = new AxxMenuItem(a);
		if (a instanceof CommandAction)
		{
			item.setCommandAction((CommandAction) a);
		}
		if (!showIcons)
		{
			item.setIcon(null);
		}
		return item;
	}

	/**
	 * Adds a listener told about the item the user selects.
	 * @param l the listener
	 */
	public void addActionListener(ActionListener l)
	{
		// Kept in a list of its own; these listeners hear only what fireSelected sends.
		selectionListeners.add(ActionListener.class, l);
	}

	/**
	 * Removes a selection listener.
	 * @param l the listener
	 */
	public void removeActionListener(ActionListener l)
	{
		selectionListeners.remove(ActionListener.class, l);
	}

	/**
	 * Tells the listeners that the given item has been selected.
	 * @param item the selected button, the source of the event
	 */
	protected void fireSelected(AbstractButton item)
	{
		ActionListener[] listeners = selectionListeners.getListeners(ActionListener.class);
		// No event is built when nobody listens.
		if (listeners.length == 0)
		{
			return;
		}
		// The item is the source and its action command the command, so one listener can tell the
		// items apart.
		ActionEvent e = new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand());
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].actionPerformed(e);
		}
	}
}
