package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.action.AxxAction;

/**
 * Panel holding the {@link Toolbar}s of a window in rows. Each bar is put in
 * the row and at the horizontal position of its {@link ToolbarConstraints};
 * bars of a row do not overlap, a bar that fills the width takes the rest of
 * its row. Unless locked, the user drags a bar by its free area to another
 * place. A popup menu (and {@link #getToolbarMenu()}) lets the user show or
 * hide each bar and the texts of the buttons.
 * <p>
 * A menu bar added while another menu bar with the same id is in the
 * container has its menus merged into that bar, unless menu merging is
 * turned off; removing it takes its menus out again.
 */
public class ToolbarContainer extends JPanel
{
	private static final long serialVersionUID = 5335412553926599542L;

	private boolean showLabels = true;
	private boolean titlesEnabled = true;
	private boolean popupEnabled = true;
	private boolean locked;
	private boolean menuMerging = true;

	/** Menu bars merged into another: merged bar to the bar holding its menus. */
	private Map<AxxMenuBar, AxxMenuBar> mergedBars = new HashMap<AxxMenuBar, AxxMenuBar>();
	/** Menu bars merged into another: merged bar to its menus. */
	private Map<AxxMenuBar, List<JMenu>> mergedMenus = new HashMap<AxxMenuBar, List<JMenu>>();

	/** Moves tool bars and shows the popup menu. */
	private MouseAdapter mouseHandler = new MouseAdapter()
	{
		// start is in panel coordinates and is moved on every step, so each step shifts the bar
		// only by the pointer's change since the last event.
		private Point start;
		private Toolbar dragged;

		public void mousePressed(MouseEvent e)
		{
			// A popup trigger never starts a drag. Some platforms trigger on press and others on
			// release, so both handlers check.
			if (maybePopup(e))
			{
				return;
			}
			// Presses on the panel itself, between bars, only serve the popup.
			if (!locked && e.getSource() instanceof Toolbar && SwingUtilities.isLeftMouseButton(e))
			{
				dragged = (Toolbar) e.getSource();
				start = SwingUtilities.convertPoint(dragged, e.getPoint(), ToolbarContainer.this);
			}
		}

		public void mouseDragged(MouseEvent e)
		{
			// The constraints are null once the bar has been removed during the drag.
			if (dragged == null || dragged.getConstraints() == null)
			{
				return;
			}
			Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), ToolbarContainer.this);
			ToolbarConstraints c = dragged.getConstraints();
			// Example: a bar at x 40 and a pointer moving from 100 to 130 give x 70. The value is
			// kept at 0 or more.
			c.setX(Math.max(0, dragged.getX() + p.x - start.x));
			// A pointer below the last row starts a new row.
			c.setRow(rowAt(p.y));
			start = p;
			revalidate();
			repaint();
		}

		public void mouseReleased(MouseEvent e)
		{
			// The drag ends before the popup check, because the trigger may come on release.
			dragged = null;
			maybePopup(e);
		}
	};

	/**
	 * Creates an empty container.
	 */
	public ToolbarContainer()
	{
		super();
		setLayout(new RowLayout());
		addMouseListener(mouseHandler);
	}

	/**
	 * Adds a tool bar with its constraints.
	 * @param toolbar the tool bar
	 * @param c the constraints, null for a new row
	 */
	public void add(Toolbar toolbar, ToolbarConstraints c)
	{
		// Merging is checked first, so a merged menu bar never becomes a child of this panel and
		// gets no constraints or mouse listeners.
		if (toolbar instanceof AxxMenuBar && menuMerging)
		{
			Toolbar existing = getToolbar(toolbar.getID());
			// Adding the bar that is already in the container is not merged into itself; it falls
			// through and is added again.
			if (existing instanceof AxxMenuBar && existing != toolbar)
			{
				mergeMenus((AxxMenuBar) toolbar, (AxxMenuBar) existing);
				return;
			}
		}
		if (c == null)
		{
			// Constraints already set on the bar are reused. Otherwise the new constraints have
			// row -1 and x 0, which means a new row at the left edge.
			c = toolbar.getConstraints() != null ? toolbar.getConstraints() : new ToolbarConstraints(-1, 0);
		}
		if (c.getRow() < 0)
		{
			// Only visible bars with constraints count as rows. With rows {0, 2} the bar goes to
			// row 3, and a row held only by hidden bars can be reused.
			c.setRow(getRowCount() == 0 ? 0 : maxRow() + 1);
		}
		toolbar.setConstraints(c);
		toolbar.setVisible(c.isVisible());
		if (!titlesEnabled)
		{
			toolbar.setTitleVisible(false);
		}
		// The container can only turn texts off. A bar that hides its own texts keeps them hidden
		// even when showLabels is true.
		toolbar.setShowLabels(showLabels && toolbar.isShowLabels());
		// The listeners are removed before they are added, so adding a bar twice does not register
		// the handler twice. A double registration would move the bar twice per drag step.
		toolbar.removeMouseListener(mouseHandler);
		toolbar.removeMouseMotionListener(mouseHandler);
		toolbar.addMouseListener(mouseHandler);
		toolbar.addMouseMotionListener(mouseHandler);
		// RowLayout ignores this argument; it reads the constraints from the bar itself.
		super.add(toolbar, c);
		revalidate();
		repaint();
	}

	/**
	 * Removes a tool bar; the bar forgets its place. A merged menu bar
	 * takes its menus back, also one merged into the desktop menus.
	 */
	public void remove(Component comp)
	{
		// If the desktop merger held this bar's menus, the bar is handled there and this call does
		// nothing else.
		if (comp instanceof AxxMenuBar && MenuMerger.getInstance().unmergeMenu((AxxMenuBar) comp))
		{
			return;
		}
		// A merged bar was never a child here. Only its menus go back to it.
		AxxMenuBar holder = mergedBars.remove(comp);
		if (holder != null)
		{
			unmergeMenus((AxxMenuBar) comp, holder);
			return;
		}
		if (comp instanceof Toolbar)
		{
			comp.removeMouseListener(mouseHandler);
			comp.removeMouseMotionListener(mouseHandler);
			super.remove(comp);
			((Toolbar) comp).setConstraints(null);
		}
		else
		{
			super.remove(comp);
		}
		revalidate();
		repaint();
	}

	/**
	 * Moves a tool bar of the container to the place of new constraints.
	 * @param toolbar the tool bar
	 * @param c the constraints; a row of -1 puts it in a new row below the others
	 */
	public void setToolbarConstraints(Toolbar toolbar, ToolbarConstraints c)
	{
		// With no visible rows maxRow is -1, so this also gives row 0.
		if (c.getRow() < 0)
		{
			c.setRow(maxRow() + 1);
		}
		// The layout reads the new place from the bar at its next pass; nothing is revalidated
		// here.
		toolbar.setConstraints(c);
	}

	/**
	 * Gets a tool bar by its id.
	 * @param id the id
	 * @return the first tool bar with this id, or null
	 */
	public Toolbar getToolbar(String id)
	{
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// Every bar in the container must have a non-null id.
			if (comps[i] instanceof Toolbar && ((Toolbar) comps[i]).getID().equals(id))
			{
				return (Toolbar) comps[i];
			}
		}
		return null;
	}

	/**
	 * Builds a menu that shows or hides each tool bar and the texts of the buttons.
	 * @return a new menu
	 */
	public JMenu getToolbarMenu()
	{
		JMenu menu = new AxxMenu("$TOOLBARS");
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// Menu bars are not listed, so the user cannot hide them through this menu.
			if (comps[i] instanceof Toolbar && !(comps[i] instanceof AxxMenuBar))
			{
				final Toolbar toolbar = (Toolbar) comps[i];
				// The check state is taken when the menu is built. A new menu is built for each
				// popup, so it shows the current visibility.
				final JCheckBoxMenuItem item = new JCheckBoxMenuItem(toolbar.getTitle(), toolbar.isVisible());
				item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						setToolbarVisible(toolbar, item.isSelected());
					}
				});
				menu.add(item);
			}
		}
		menu.addSeparator();
		final JCheckBoxMenuItem labels = new AxxCheckBoxMenuItem("Show Text Labels", showLabels);
		labels.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setShowLabels(labels.isSelected());
			}
		});
		menu.add(labels);
		return menu;
	}

	/**
	 * Shows or hides a tool bar, remembering it in its constraints.
	 */
	private void setToolbarVisible(Toolbar toolbar, boolean visible)
	{
		if (toolbar.getConstraints() != null)
		{
			// The flag is kept in the constraints, so a bar added again with the same constraints
			// comes back with the same visibility.
			toolbar.getConstraints().setVisible(visible);
		}
		toolbar.setVisible(visible);
		revalidate();
		repaint();
	}

	/**
	 * Shows or hides the texts of the buttons of all tool bars.
	 * @param showLabels true to show the texts
	 */
	public void setShowLabels(boolean showLabels)
	{
		this.showLabels = showLabels;
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof Toolbar)
			{
				((Toolbar) comps[i]).setShowLabels(showLabels);
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Tells whether the texts of the buttons are shown.
	 * @return true if shown
	 */
	public boolean isShowLabels()
	{
		return showLabels;
	}

	/**
	 * Shows or hides the title labels of the tool bars that have one.
	 * @param enabled true to show them
	 */
	public void setTitlesEnabled(boolean enabled)
	{
		// Unlike add, this also turns titles back on for every bar.
		this.titlesEnabled = enabled;
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof Toolbar)
			{
				((Toolbar) comps[i]).setTitleVisible(enabled);
			}
		}
		revalidate();
	}

	/**
	 * Turns the popup menu of the container on or off.
	 * @param enabled true to show the popup menu on a right click
	 */
	public void setEnablePopupMenu(boolean enabled)
	{
		this.popupEnabled = enabled;
	}

	/**
	 * Locks the tool bars in place, or lets the user move them.
	 * @param locked true to lock
	 */
	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * Turns merging of added menu bars on or off.
	 * @param enabled false to add menu bars as tool bars of their own
	 */
	public void setMenuMergingEnabled(boolean enabled)
	{
		this.menuMerging = enabled;
	}

	/**
	 * Shows or hides the buttons running an action in all tool bars.
	 * @param action the action
	 * @param visible true to show them
	 */
	public void setActionVisible(AxxAction action, boolean visible)
	{
		setActionVisible(this, action, visible);
		revalidate();
		repaint();
	}

	private void setActionVisible(Container parent, AxxAction action, boolean visible)
	{
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// A matching button is not searched further. Any other container is searched,
			// including nested panels.
			if (comps[i] instanceof AbstractButton && ((AbstractButton) comps[i]).getAction() == action)
			{
				comps[i].setVisible(visible);
			}
			else if (comps[i] instanceof Container)
			{
				setActionVisible((Container) comps[i], action, visible);
			}
		}
	}

	/**
	 * Tidies the tool bars once they are filled: separators at the ends of a
	 * bar or next to another are hidden, and bars with nothing to show are hidden.
	 */
	public void cleanUpToolbars()
	{
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (!(comps[i] instanceof Toolbar) || comps[i] instanceof AxxMenuBar)
			{
				continue;
			}
			Toolbar toolbar = (Toolbar) comps[i];
			boolean visibleItem = false;
			Component lastSeparator = null;
			Component[] items = toolbar.getComponents();
			for (int j = 0; j < items.length; j++)
			{
				// Example: [sep, A, sep, sep, B, sep] with A and B visible. The first separator is
				// hidden because nothing visible comes before it. The second is shown, the third
				// is hidden because it follows a shown separator, and the last is hidden after the
				// loop.
				boolean separator = items[j] instanceof JSeparator;
				if (separator)
				{
					if (!visibleItem || lastSeparator != null)
					{
						items[j].setVisible(false);
					}
					else
					{
						items[j].setVisible(true);
						lastSeparator = items[j];
					}
				}
				else if (items[j].isVisible())
				{
					visibleItem = true;
					// Clearing lastSeparator lets the next separator after a visible item be
					// shown.
					lastSeparator = null;
				}
			}
			if (lastSeparator != null)
			{
				lastSeparator.setVisible(false);
			}
			// A bar is only ever hidden here, never shown again.
			if (!visibleItem)
			{
				toolbar.setVisible(false);
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Shows the popup menu for a popup trigger.
	 * @return true if it was a popup trigger
	 */
	private boolean maybePopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return false;
		}
		if (popupEnabled)
		{
			// A new menu is built each time, so the check boxes match the current state.
			JPopupMenu popup = getToolbarMenu().getPopupMenu();
			popup.show((Component) e.getSource(), e.getX(), e.getY());
		}
		return true;
	}

	/**
	 * Puts the menus of a menu bar into another, before its last menu when
	 * that is the help menu.
	 */
	private void mergeMenus(AxxMenuBar from, AxxMenuBar to)
	{
		javax.swing.JMenuBar source = from.getMenuBar();
		javax.swing.JMenuBar target = to.getMenuBar();
		// The menus are copied out first. Adding a menu to the target takes it out of the source
		// and shifts the source indexes.
		List<JMenu> menus = new ArrayList<JMenu>();
		for (int i = 0; i < source.getMenuCount(); i++)
		{
			if (source.getMenu(i) != null)
			{
				menus.add(source.getMenu(i));
			}
		}
		int index = target.getMenuCount();
		// The help menu is found by its component name, not by its text. Example: File, Edit, Help
		// plus Tools gives File, Edit, Tools, Help.
		if (index > 0 && target.getMenu(index - 1) != null && "Help".equalsIgnoreCase(target.getMenu(index - 1).getName()))
		{
			index--;
		}
		for (int i = 0; i < menus.size(); i++)
		{
			target.add(menus.get(i), index++);
		}
		// These two maps are what let remove give the menus back.
		mergedBars.put(from, to);
		mergedMenus.put(from, menus);
		target.revalidate();
		target.repaint();
	}

	/**
	 * Gives a merged menu bar its menus back.
	 */
	private void unmergeMenus(AxxMenuBar from, AxxMenuBar to)
	{
		javax.swing.JMenuBar target = to.getMenuBar();
		List<JMenu> menus = mergedMenus.remove(from);
		for (int i = 0; menus != null && i < menus.size(); i++)
		{
			target.remove(menus.get(i));
			// The menus are appended in their stored order, which is the order they had on their
			// own bar.
			from.getMenuBar().add(menus.get(i));
		}
		target.revalidate();
		target.repaint();
	}

	/**
	 * Gets the row at a vertical position: the row shown there, or a new
	 * row below the last.
	 */
	private int rowAt(int y)
	{
		int[] rows = rowNumbers();
		int top = getInsets().top;
		// Rows are walked top-down, adding heights the same way layoutContainer places them.
		for (int i = 0; i < rows.length; i++)
		{
			int h = rowHeight(rows[i]);
			if (y < top + h)
			{
				return rows[i];
			}
			top += h;
		}
		// A point below all rows means one row past the last; in an empty panel it means row 0.
		return rows.length > 0 ? rows[rows.length - 1] + 1 : 0;
	}

	private int getRowCount()
	{
		return rowNumbers().length;
	}

	private int maxRow()
	{
		int[] rows = rowNumbers();
		return rows.length > 0 ? rows[rows.length - 1] : -1;
	}

	/**
	 * Gets the numbers of the rows holding visible tool bars, in order.
	 */
	private int[] rowNumbers()
	{
		// The TreeMap sorts the rows and drops duplicates.
		TreeMap<Integer, Integer> rows = new TreeMap<Integer, Integer>();
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof Toolbar && comps[i].isVisible() && ((Toolbar) comps[i]).getConstraints() != null)
			{
				Integer row = new Integer(((Toolbar) comps[i]).getConstraints().getRow());
				rows.put(row, row);
			}
		}
		int[] result = new int[rows.size()];
		int i = 0;
		for (Integer row : rows.keySet())
		{
			result[i++] = row.intValue();
		}
		return result;
	}

	private int rowHeight(int row)
	{
		int h = 0;
		List<Toolbar> bars = rowToolbars(row);
		for (int i = 0; i < bars.size(); i++)
		{
			h = Math.max(h, bars.get(i).getPreferredSize().height);
		}
		return h;
	}

	/**
	 * Gets the visible tool bars of a row, ordered by position.
	 */
	private List<Toolbar> rowToolbars(int row)
	{
		List<Toolbar> bars = new ArrayList<Toolbar>();
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof Toolbar && comps[i].isVisible())
			{
				ToolbarConstraints c = ((Toolbar) comps[i]).getConstraints();
				if (c != null && c.getRow() == row)
				{
					bars.add((Toolbar) comps[i]);
				}
			}
		}
		Collections.sort(bars, new Comparator<Toolbar>()
		{
			public int compare(Toolbar a, Toolbar b)
			{
				return a.getConstraints().getX() - b.getConstraints().getX();
			}
		});
		return bars;
	}

	/**
	 * Lays the tool bars out in their rows.
	 */
	private class RowLayout implements LayoutManager2
	{
		public void addLayoutComponent(Component comp, Object constraints)
		{
		}

		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		public Dimension maximumLayoutSize(Container target)
		{
			// The panel is as high as its rows and may be any width.
			return new Dimension(Integer.MAX_VALUE, preferredLayoutSize(target).height);
		}

		public float getLayoutAlignmentX(Container target)
		{
			return 0;
		}

		public float getLayoutAlignmentY(Container target)
		{
			return 0;
		}

		public void invalidateLayout(Container target)
		{
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			Insets insets = parent.getInsets();
			int width = 0;
			int height = 0;
			int[] rows = rowNumbers();
			for (int r = 0; r < rows.length; r++)
			{
				List<Toolbar> bars = rowToolbars(rows[r]);
				int x = 0;
				int h = 0;
				for (int i = 0; i < bars.size(); i++)
				{
					Dimension d = bars.get(i).getPreferredSize();
					// A bar never overlaps the one before it. Example: a bar at x 0, width 100,
					// then a bar at x 50, width 80: the second starts at 100, and the row is 180
					// wide.
					x = Math.max(x, bars.get(i).getConstraints().getX()) + d.width;
					h = Math.max(h, d.height);
				}
				width = Math.max(width, x);
				height += h;
			}
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			Dimension d = preferredLayoutSize(parent);
			// A minimum width of 0 lets the panel shrink narrower than its bars.
			return new Dimension(0, d.height);
		}

		public void layoutContainer(Container parent)
		{
			Insets insets = parent.getInsets();
			int right = parent.getWidth() - insets.right;
			int y = insets.top;
			int[] rows = rowNumbers();
			for (int r = 0; r < rows.length; r++)
			{
				List<Toolbar> bars = rowToolbars(rows[r]);
				int h = rowHeight(rows[r]);
				int x = insets.left;
				for (int i = 0; i < bars.size(); i++)
				{
					Toolbar bar = bars.get(i);
					Dimension d = bar.getPreferredSize();
					// A bar starts at its own x or right after the previous bar, whichever is
					// further right.
					x = Math.max(x, insets.left + bar.getConstraints().getX());
					int w = d.width;
					if (bar.isFillWidth())
					{
						int rest = 0;
						// A fill bar takes room up to the right edge, leaving the preferred widths
						// of the bars after it, and never less than its own width. Example: right
						// edge 800, x 100 and 200 for later bars give a width of 500.
						for (int j = i + 1; j < bars.size(); j++)
						{
							rest += bars.get(j).getPreferredSize().width;
						}
						w = Math.max(d.width, right - x - rest);
					}
					// Every bar in a row gets the row's full height.
					bar.setBounds(x, y, w, h);
					x += w;
				}
				y += h;
			}
		}
	}

	/**
	 * Lets go of all tool bars of the container.
	 */
	public void removeAll()
	{
		// getComponents gives a copy, so removing while looping is fine. Going through remove also
		// takes the mouse listeners off each bar.
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			remove(comps[i]);
		}
	}
}
