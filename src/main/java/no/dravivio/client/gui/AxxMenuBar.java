package no.dravivio.client.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Menu bar of a window, kept as a tool bar so that it is placed with the
 * other bars of the window. The menus are held by a JMenuBar in the bar,
 * which takes the width of its row.
 */
public class AxxMenuBar extends Toolbar
{
	private static final long serialVersionUID = 7398562193473856921L;

	private JMenuBar menuBar = new JMenuBar();

	/**
	 * Creates an empty menu bar.
	 * @param id the id
	 * @param title the title or translation key
	 */
	public AxxMenuBar(String id, String title)
	{
		super(id, title);
		menuBar.setBorder(BorderFactory.createEmptyBorder());
		menuBar.setOpaque(false);
		// The JMenuBar is the first component of the bar, added past the own addImpl.
		super.addImpl(menuBar, null, -1);
		setFillWidth(true);
	}

	/**
	 * Gets the JMenuBar holding the menus.
	 * @return the menu bar
	 */
	public JMenuBar getMenuBar()
	{
		return menuBar;
	}

	/**
	 * Adds a menu at the end of the bar.
	 * @param menu the menu
	 * @return the menu
	 */
	public JMenu add(JMenu menu)
	{
		return menuBar.add(menu);
	}

	/**
	 * Inserts a menu in the bar.
	 * @param menu the menu
	 * @param index the position of the menu
	 * @return the menu
	 */
	public JMenu add(JMenu menu, int index)
	{
		menuBar.add(menu, index);
		return menu;
	}

	/**
	 * Gets a menu by its name, or else by its text.
	 * @param name the name or text of the menu
	 * @return the menu, or null
	 */
	public JMenu getMenu(String name)
	{
		JMenu byText = null;
		for (int i = 0; i < menuBar.getMenuCount(); i++)
		{
			JMenu menu = menuBar.getMenu(i);
			// JMenuBar.getMenu gives null for a component that is not a JMenu.
			if (menu == null)
			{
				continue;
			}
			// name must not be null. A match by name wins over any match by text; among matches by
			// text, the first one wins.
			if (name.equals(menu.getName()))
			{
				return menu;
			}
			if (byText == null && name.equals(menu.getText()))
			{
				byText = menu;
			}
		}
		return byText;
	}

	/**
	 * Lets the menu bar take the keyboard focus, passing it to the menus.
	 */
	public void setFocusable(boolean focusable)
	{
		super.setFocusable(focusable);
		// Field initializers run after the superclass constructor, so menuBar is null if this
		// method is called from it.
		if (menuBar != null)
		{
			menuBar.setFocusable(focusable);
		}
	}

	/**
	 * Keeps components other than menus out of the JMenuBar: they are added
	 * to the bar itself.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		if (comp instanceof JMenu)
		{
			// Constraints are dropped for menus. An index of -1 adds the menu at the end.
			menuBar.add(comp, index);
		}
		else
		{
			super.addImpl(comp, constraints, index);
		}
	}
}
