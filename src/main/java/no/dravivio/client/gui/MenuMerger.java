package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Merges the menus of the applications into the menu bar of the desktop.
 * <p>
 * The configured desktop menus hold merge points: placeholder items, each
 * registered under a key by the menu builder. The menus of an application
 * with id "app" go where their key points:
 * <ul>
 * <li>"app.NAME", where NAME is the name (or else the text) of one of its
 * menus: the items of that menu are put at the merge point;</li>
 * <li>"app": its menus are put at the merge point as sub menus;</li>
 * <li>without a merge point the items of a menu go into the desktop menu of
 * the same text, or else the menu is added to the desktop menu bar, before
 * its help menu; but for the help menu of the application (named "HELP"),
 * which the desktop shows in place of its own while the application has the
 * focus (Desktop.setAppFocus).</li>
 * </ul>
 * When all applications are in, the merge points are taken away and the
 * separators tidied. When the menu bar of an application is taken out of the
 * tool bar container, its menus and items leave the desktop menus again.
 */
public class MenuMerger
{
	private static MenuMerger instance;

	/** Name of the help menu of an application window (CommonWindow). */
	private static final String HELP = "HELP";

	/** Key to placeholder item. */
	private Map<String, JMenuItem> mergePoints = new HashMap<String, JMenuItem>();

	/** Merged menu bar to the menus and items it gave, each with the menu or bar it came from. */
	private Map<AxxMenuBar, List<Component[]>> merged = new HashMap<AxxMenuBar, List<Component[]>>();

	private MenuMerger()
	{
	}

	/**
	 * Gets the merger.
	 * @return the single instance
	 */
	public static synchronized MenuMerger getInstance()
	{
		if (instance == null)
		{
			instance = new MenuMerger();
		}
		return instance;
	}

	/**
	 * Gets the merge points, to which the menu builder adds its placeholders.
	 * @return key to placeholder item
	 */
	public Map<String, JMenuItem> getMergePoints()
	{
		return mergePoints;
	}

	/**
	 * Merges the menus of an application into the desktop menus.
	 * @param bar the menu bar of the application
	 * @param appId the id of the application
	 */
	public void mergeMenu(AxxMenuBar bar, String appId)
	{
		// A bar already merged is left as it is until unmergeMenu.
		if (merged.containsKey(bar))
		{
			return;
		}
		List<Component[]> moved = new ArrayList<Component[]>();
		// Registered before anything moves. Each move is recorded with where it came from, and
		// unmergeMenu replays that list.
		merged.put(bar, moved);
		JMenuBar source = bar.getMenuBar();
		// Menus are copied first because the loop below removes some from the source bar, which
		// would shift the indices.
		List<JMenu> menus = new ArrayList<JMenu>();
		for (int i = 0; i < source.getMenuCount(); i++)
		{
			if (source.getMenu(i) != null)
			{
				menus.add(source.getMenu(i));
			}
		}
		for (Iterator<JMenu> it = menus.iterator(); it.hasNext();)
		{
			JMenu menu = it.next();
			// A merge point under the menu's name wins over one under its text.
			JMenuItem point = getMergePoint(appId, menu.getName());
			if (point == null)
			{
				point = getMergePoint(appId, menu.getText());
			}
			// The desktop menu of the same text is used only when the application has no merge
			// point at all, and never for its HELP menu.
			if (point == null && mergePoints.get(appId) == null && !HELP.equals(menu.getName()))
			{
				JMenu same = getDesktopMenu(menu.getText());
				if (same != null)
				{
					// getMenuComponents gives an array, so items can be removed while walking it.
					Component[] items = menu.getMenuComponents();
					for (int i = 0; i < items.length; i++)
					{
						menu.remove(items[i]);
						same.add(items[i]);
						moved.add(new Component[] {items[i], menu});
					}
					// The desktop menu shows if either of the two did.
					same.setVisible(same.isVisible() || menu.isVisible());
					continue;
				}
			}
			if (point != null)
			{
				// Each item goes just before the point, which keeps moving down, so the items keep
				// their order.
				Component[] items = menu.getMenuComponents();
				for (int i = 0; i < items.length; i++)
				{
					menu.remove(items[i]);
					insertBefore(point, items[i]);
					moved.add(new Component[] {items[i], menu});
				}
				continue;
			}
			point = mergePoints.get(appId);
			// Without an application merge point the HELP menu stays in the application bar, for
			// the desktop to show while the application has the focus.
			if (point == null && HELP.equals(menu.getName()))
			{
				continue;
			}
			source.remove(menu);
			moved.add(new Component[] {menu, source});
			if (point != null)
			{
				insertBefore(point, menu);
			}
			else
			{
				addToDesktop(menu);
			}
		}
	}

	/**
	 * Takes the menus and items of a merged menu bar out of the desktop menus
	 * and gives them back to the bar.
	 * @param bar the menu bar of an application
	 * @return false if the bar was not merged
	 */
	public boolean unmergeMenu(AxxMenuBar bar)
	{
		List<Component[]> moved = merged.remove(bar);
		if (moved == null)
		{
			return false;
		}
		// Each entry is appended to its origin in the recorded order, so the items of a menu come
		// back in their order. Menus return after any menu that stayed in the bar, such as HELP.
		for (Iterator<Component[]> it = moved.iterator(); it.hasNext();)
		{
			Component[] entry = it.next();
			Container parent = entry[0].getParent();
			if (parent != null)
			{
				parent.remove(entry[0]);
			}
			if (entry[1] instanceof JMenu)
			{
				((JMenu) entry[1]).add(entry[0]);
			}
			else
			{
				((JMenuBar) entry[1]).add(entry[0]);
			}
		}
		JMenuBar target = getDesktopMenuBar();
		if (target != null)
		{
			target.revalidate();
			target.repaint();
		}
		return true;
	}

	/**
	 * Gets the menu of the desktop menu bar with a text, but its help menu.
	 */
	private JMenu getDesktopMenu(String text)
	{
		JMenuBar target = getDesktopMenuBar();
		for (int i = 0; target != null && i < target.getMenuCount(); i++)
		{
			JMenu m = target.getMenu(i);
			// The desktop help menu, matched by text in any case, never takes application items.
			if (m != null && text != null && text.equals(m.getText()) && !"Help".equalsIgnoreCase(m.getText()))
			{
				return m;
			}
		}
		return null;
	}

	/**
	 * Gets the menu bar of the desktop, null before it has one.
	 */
	private JMenuBar getDesktopMenuBar()
	{
		// Null until the desktop application exists and its MENU tool bar is an AxxMenuBar.
		DesktopWindow desktop = ApplicationManager.getInstance().getApplication("Desktop");
		ToolbarContainer tc = desktop != null ? desktop.getToolbarContainer() : null;
		Toolbar bar = tc != null ? tc.getToolbar(DesktopWindow.MENU) : null;
		return bar instanceof AxxMenuBar ? ((AxxMenuBar) bar).getMenuBar() : null;
	}

	/**
	 * Gets the merge point for a menu of an application.
	 */
	private JMenuItem getMergePoint(String appId, String menuName)
	{
		return menuName != null ? mergePoints.get(appId + "." + menuName) : null;
	}

	/**
	 * Puts a component in the menu of a merge point, before the point.
	 */
	private void insertBefore(JMenuItem point, Component comp)
	{
		Container parent = point.getParent();
		if (parent == null)
		{
			return;
		}
		int index = 0;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] == point)
			{
				index = i;
				break;
			}
		}
		parent.add(comp, index);
	}

	/**
	 * Adds a menu to the desktop menu bar, before its help menu.
	 */
	private void addToDesktop(JMenu menu)
	{
		JMenuBar target = getDesktopMenuBar();
		if (target == null)
		{
			return;
		}
		int index = target.getMenuCount();
		for (int i = 0; i < target.getMenuCount(); i++)
		{
			JMenu m = target.getMenu(i);
			// The first menu named or titled Help, in any case; without one the menu goes last.
			if (m != null && ("Help".equalsIgnoreCase(m.getName()) || "Help".equalsIgnoreCase(m.getText())))
			{
				index = i;
				break;
			}
		}
		target.add(menu, index);
		target.revalidate();
	}

	/**
	 * Takes all merge points out of their menus and forgets them.
	 */
	public void removeMergePoints()
	{
		for (Iterator<JMenuItem> it = mergePoints.values().iterator(); it.hasNext();)
		{
			JMenuItem point = it.next();
			Container parent = point.getParent();
			if (parent != null)
			{
				parent.remove(point);
			}
		}
		// Later merges can then use only the desktop menus of the same text or the menu bar.
		mergePoints.clear();
	}

	/**
	 * Tidies the separators of all menus of a menu bar.
	 * @param bar the menu bar, may be null
	 */
	public void removeDoubleSeparators(AxxMenuBar bar)
	{
		if (bar == null)
		{
			return;
		}
		JMenuBar menuBar = bar.getMenuBar();
		for (int i = 0; i < menuBar.getMenuCount(); i++)
		{
			if (menuBar.getMenu(i) != null)
			{
				removeDoubleSeparators(menuBar.getMenu(i));
			}
		}
	}

	/**
	 * Removes the separators of a menu and its sub menus that stand at its
	 * start, at its end or next to another separator.
	 * @param menu the menu
	 */
	public void removeDoubleSeparators(JMenu menu)
	{
		JPopupMenu popup = menu.getPopupMenu();
		Component[] comps = popup.getComponents();
		// Works on a copy of the components. A separator goes when only separators came before it,
		// or when another separator already stands since the last item; one left at the end goes
		// too. For example, [sep, A, sep, sep, B, sep] becomes [A, sep, B].
		boolean itemBefore = false;
		Component lastSeparator = null;
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof JSeparator)
			{
				if (!itemBefore || lastSeparator != null)
				{
					popup.remove(comps[i]);
				}
				else
				{
					lastSeparator = comps[i];
				}
			}
			else
			{
				itemBefore = true;
				lastSeparator = null;
				if (comps[i] instanceof JMenu)
				{
					removeDoubleSeparators((JMenu) comps[i]);
				}
			}
		}
		if (lastSeparator != null)
		{
			popup.remove(lastSeparator);
		}
	}
}
