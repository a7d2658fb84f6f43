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
 * <li>without a merge point a menu is added to the desktop menu bar, before
 * its help menu; but for the help menu of the application (named "HELP"),
 * which the desktop shows in place of its own while the application has the
 * focus (Desktop.setAppFocus).</li>
 * </ul>
 * When all applications are in, the merge points are taken away and the
 * separators tidied.
 */
public class MenuMerger
{
	private static MenuMerger instance;

	/** Name of the help menu of an application window (CommonWindow). */
	private static final String HELP = "HELP";

	/** Key to placeholder item. */
	private Map<String, JMenuItem> mergePoints = new HashMap<String, JMenuItem>();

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
		JMenuBar source = bar.getMenuBar();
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
			JMenuItem point = getMergePoint(appId, menu.getName());
			if (point == null)
			{
				point = getMergePoint(appId, menu.getText());
			}
			if (point != null)
			{
				Component[] items = menu.getMenuComponents();
				for (int i = 0; i < items.length; i++)
				{
					menu.remove(items[i]);
					insertBefore(point, items[i]);
				}
				continue;
			}
			point = mergePoints.get(appId);
			source.remove(menu);
			if (point == null && HELP.equals(menu.getName()))
			{
				continue;
			}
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
		DesktopWindow desktop = ApplicationManager.getInstance().getApplication("Desktop");
		ToolbarContainer tc = desktop != null ? desktop.getToolbarContainer() : null;
		Toolbar bar = tc != null ? tc.getToolbar(DesktopWindow.MENU) : null;
		if (!(bar instanceof AxxMenuBar))
		{
			return;
		}
		JMenuBar target = ((AxxMenuBar) bar).getMenuBar();
		int index = target.getMenuCount();
		for (int i = 0; i < target.getMenuCount(); i++)
		{
			JMenu m = target.getMenu(i);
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
