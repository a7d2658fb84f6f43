package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.common.lang.TranslationManager;

/**
 * Menu of the client. The text may be a translation key. Items made from
 * actions are {@link AxxMenuItem}s. A menu read from the configuration may
 * carry a visibility condition, checked by the desktop against its context.
 */
public class AxxMenu extends JMenu
{
	private static final long serialVersionUID = 4216630187707652283L;

	/** Visibility condition from the configuration, or null. */
	private String condition;

	/**
	 * Creates a menu without text.
	 */
	public AxxMenu()
	{
		super();
	}

	/**
	 * Creates a menu.
	 * @param text the text or translation key
	 */
	public AxxMenu(String text)
	{
		super(text);
	}

	/**
	 * Creates a menu with a mnemonic.
	 * @param text the text or translation key
	 * @param mnemonic the mnemonic character
	 */
	public AxxMenu(String text, char mnemonic)
	{
		super(text);
		setMnemonic(mnemonic);
	}

	/**
	 * Sets the text, translating a translation key.
	 */
	public void setText(String text)
	{
		// The JMenu constructors also go through this method, so a key given to a constructor is
		// translated.
		super.setText(TranslationManager.getInstance().getString(text));
	}

	/**
	 * Sets the tool tip, translating a translation key.
	 */
	public void setToolTipText(String text)
	{
		super.setToolTipText(TranslationManager.getInstance().getString(text));
	}

	/**
	 * Gets the visibility condition of the menu.
	 * @return the condition, or null if the menu is always visible
	 */
	public String getCondition()
	{
		return condition;
	}

	/**
	 * Sets the visibility condition of the menu.
	 * @param condition the condition, or null
	 */
	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	/**
	 * Tells whether the menu has no items. Separators do not count.
	 * @return true if no menu item is in the menu
	 */
	public boolean isEmpty()
	{
		Component[] comps = getMenuComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// AxxMenu is also a JMenuItem, so a submenu counts as an item even when it is empty.
			if (comps[i] instanceof JMenuItem)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Makes a copy of the menu that can be changed without changing this
	 * menu: the same name, text, mnemonic and condition, copies of the
	 * submenus, and new items with the actions, texts and listeners of the
	 * items.
	 * @return the copy
	 */
	public Object clone()
	{
		// getText gives the translated text, which the setText of the copy hands to the
		// translation manager again.
		AxxMenu copy = new AxxMenu(getText());
		copy.setName(getName());
		copy.setMnemonic(getMnemonic());
		copy.setEnabled(isEnabled());
		copy.setCondition(condition);
		Component[] comps = getMenuComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// Checked before JMenuItem because a menu is also a menu item. Submenus are copied in
			// depth, so changing them in the copy leaves this menu as it is.
			if (comps[i] instanceof AxxMenu)
			{
				copy.add((AxxMenu) ((AxxMenu) comps[i]).clone());
			}
			else if (comps[i] instanceof JMenuItem)
			{
				JMenuItem item = (JMenuItem) comps[i];
				Action a = item.getAction();
				// copy.add(a) goes through createActionComponent, so the new item is an
				// AxxMenuItem that takes its text and state from the action.
				JMenuItem c = a != null ? copy.add(a) : copy.add(new AxxMenuItem(item.getText()));
				c.setName(item.getName());
				c.setIcon(item.getIcon());
				c.setAccelerator(item.getAccelerator());
				c.setEnabled(item.isEnabled());
				if (item instanceof AxxMenuItem && c instanceof AxxMenuItem)
				{
					((AxxMenuItem) c).setCommandAction(((AxxMenuItem) item).getCommandAction());
				}
				ActionListener[] listeners = item.getActionListeners();
				for (int j = 0; j < listeners.length; j++)
				{
					// The item is itself registered as a listener of its action's events through
					// the action, so adding the action again would run it twice on the copy.
					if (listeners[j] != a)
					{
						c.addActionListener(listeners[j]);
					}
				}
			}
			else
			{
				// Anything that is not a menu item, such as a separator, becomes a new separator.
				copy.addSeparator();
			}
		}
		return copy;
	}

	/**
	 * Adds an item for an action at a place in the menu.
	 * @param a the action
	 * @param index the place, 0 for the top
	 * @return the item
	 */
	public JMenuItem add(Action a, int index)
	{
		return insert(a, index);
	}

	/**
	 * Creates the item for an action added to the menu.
	 */
	protected JMenuItem createActionComponent(Action a)
	{
		AxxMenuItem item = new AxxMenuItem(a);
		// Only a CommandAction is kept as the configured command of the item; other actions leave
		// it null.
		if (a instanceof CommandAction)
		{
			item.setCommandAction((CommandAction) a);
		}
		return item;
	}
}
