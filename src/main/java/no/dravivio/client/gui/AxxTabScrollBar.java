package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import no.dravivio.common.lang.TranslationManager;

/**
 * Horizontal scroll bar with sheet tabs on its left, as in a spread sheet:
 * it is put in a scroll pane in place of the horizontal scroll bar, and the
 * tabs choose the page the pane shows. A divider between the tabs and the
 * scroll bar can be dragged.
 * <p>
 * The action listeners are told when another page is selected.
 */
public class AxxTabScrollBar extends JScrollBar
{
	private static final long serialVersionUID = -2815097617232290434L;

	/** Width of the divider between tabs and scroll bar. */
	private static final int DIVIDER_SIZE = 6;
	/** Space around the text of a tab. */
	private static final int TAB_PAD = 8;
	/** Slant of the tab sides. */
	private static final int SLANT = 4;
	/** Width of the buttons that scroll the tabs. */
	private static final int ARROW_WIDTH = 12;
	/** Times a blinking tab changes colour. */
	private static final int BLINKS = 8;

	private List<AxxSimpleTabPage> pages = new ArrayList<AxxSimpleTabPage>();
	private int selected = -1;
	/** Index of the first tab shown. */
	private int firstShown;
	/**
	 * Initial width of the tab area. setDividerLocation keeps it at least 24 px, the room for the
	 * two arrow buttons.
	 */
	private int dividerLocation = 200;
	private JPopupMenu popup;
	/** Left edges of the tabs shown (and the right edge after the last), by paint. */
	private int[] tabEdges = new int[0];

	/** The page blinking, and whether it is lit now. */
	private AxxSimpleTabPage blinking;
	private boolean blinkOn;
	private int blinkCount;
	/**
	 * Ticks every 400 ms. After BLINKS ticks (8, about 3.2 s) the blink ends unlit.
	 */
	private Timer blinkTimer = new Timer(400, new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			blinkOn = !blinkOn;
			if (++blinkCount >= BLINKS)
			{
				blinkTimer.stop();
				blinkOn = false;
				blinking = null;
			}
			// Only the tab area is repainted; the scroll bar right of it does not change.
			repaint(0, 0, dividerLocation, getHeight());
		}
	});

	/** True while the divider is dragged. */
	private boolean dragging;
	/** True while a button pressed on the scroll bar is held. */
	private boolean barPressed;

	/**
	 * Creates a tab bar without pages.
	 */
	public AxxTabScrollBar()
	{
		super(HORIZONTAL);
		updateBorder();
	}

	/**
	 * Creates a tab bar with a page for each name.
	 * @param names the names of the pages
	 */
	public AxxTabScrollBar(String[] names)
	{
		this();
		setPages(names);
	}

	/**
	 * Makes the scroll pane show the bar also when nothing needs scrolling,
	 * so that the tabs stay.
	 */
	public void addNotify()
	{
		super.addNotify();
		Container parent = getParent();
		// Only when installed as the pane's horizontal bar. Under the as-needed policy the bar,
		// and the tabs with it, would vanish whenever the content fits.
		if (parent instanceof JScrollPane && ((JScrollPane) parent).getHorizontalScrollBar() == this)
		{
			((JScrollPane) parent).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		}
	}

	/**
	 * Keeps the scroll bar itself right of the tabs: the tabs take the left border.
	 */
	private void updateBorder()
	{
		// The left inset makes the scroll bar lay out its track right of the divider. For example,
		// a divider at 200 gives a 206 px inset.
		setBorder(new EmptyBorder(0, dividerLocation + DIVIDER_SIZE, 0, 0));
		revalidate();
		repaint();
	}

	/**
	 * Adds a page named so.
	 * @param name the name
	 */
	public void addPage(String name)
	{
		addPage(new AxxSimpleTabPage(name));
	}

	/**
	 * Adds a page.
	 * @param page the page
	 */
	public void addPage(AxxSimpleTabPage page)
	{
		pages.add(page);
		repaint();
	}

	/**
	 * Removes a page; when it was selected, the page before it is selected.
	 * @param page the page
	 */
	public void remove(AxxSimpleTabPage page)
	{
		int index = pages.indexOf(page);
		if (index < 0)
		{
			return;
		}
		pages.remove(index);
		// Keeps firstShown a valid index. With no pages left it becomes 0.
		if (firstShown >= pages.size())
		{
			firstShown = Math.max(0, pages.size() - 1);
		}
		if (index == selected)
		{
			// Reset first so that setSelectedIndex does not return early for the same index. For
			// example, removing selected page 0 selects the new page 0 and tells the listeners.
			selected = -1;
			if (!pages.isEmpty())
			{
				setSelectedIndex(Math.max(0, index - 1));
			}
		}
		else if (index < selected)
		{
			// Later pages shift one place left; the same page stays selected and no listener is
			// told.
			selected--;
		}
		repaint();
	}

	/**
	 * Removes all pages; none is selected then.
	 */
	public void removeAllPages()
	{
		pages.clear();
		selected = -1;
		firstShown = 0;
		repaint();
	}

	/**
	 * Replaces the pages by pages named so; none is selected then.
	 * @param names the names
	 */
	public void setPages(String[] names)
	{
		removeAllPages();
		// Null names give no pages. Pages are added directly, so none is selected and no listener
		// is told.
		for (int i = 0; names != null && i < names.length; i++)
		{
			pages.add(new AxxSimpleTabPage(names[i]));
		}
		repaint();
	}

	/**
	 * Gets the number of pages.
	 * @return the number of pages
	 */
	public int getPageCount()
	{
		return pages.size();
	}

	/**
	 * Gets the names of the pages.
	 * @return the names in tab order
	 */
	public String[] getPageNames()
	{
		String[] names = new String[pages.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = pages.get(i).getName();
		}
		return names;
	}

	/**
	 * Gets a page by its name.
	 * @param name the name
	 * @return the page, or null
	 */
	public AxxSimpleTabPage getTab(String name)
	{
		for (int i = 0; i < pages.size(); i++)
		{
			if (pages.get(i).getName() != null && pages.get(i).getName().equals(name))
			{
				return pages.get(i);
			}
		}
		return null;
	}

	/**
	 * Tells whether a page has the name.
	 * @param name the name
	 * @return true if a page has it
	 */
	public boolean isTabExisting(String name)
	{
		return getTab(name) != null;
	}

	/**
	 * Selects a page, telling the listeners when the selection changes.
	 * @param index the index of the page
	 */
	public void setSelectedIndex(int index)
	{
		// Out-of-range indices and the current index are ignored, so listeners are told only of a
		// real change.
		if (index < 0 || index >= pages.size() || index == selected)
		{
			return;
		}
		selected = index;
		// Selecting the blinking page ends its blink at once.
		if (blinking == pages.get(index))
		{
			blinkTimer.stop();
			blinking = null;
		}
		// Only scrolls the tabs left: a selected tab to the left of the visible ones becomes the
		// first shown.
		if (selected < firstShown)
		{
			firstShown = selected;
		}
		repaint();
		// The listeners run after the selection is stored, so getSelectedName gives the new page.
		fireActionPerformed();
	}

	/**
	 * Gets the index of the page selected.
	 * @return the index, -1 if none
	 */
	public int getSelectedIndex()
	{
		return selected;
	}

	/**
	 * Selects a page by its name.
	 * @param name the name
	 */
	public void setSelectedName(String name)
	{
		AxxSimpleTabPage page = getTab(name);
		if (page != null)
		{
			setSelectedIndex(pages.indexOf(page));
		}
	}

	/**
	 * Gets the name of the page selected.
	 * @return the name, or null if none is selected
	 */
	public String getSelectedName()
	{
		AxxSimpleTabPage page = getSelectedTab();
		return page != null ? page.getName() : null;
	}

	/**
	 * Gets the page selected.
	 * @return the page, or null
	 */
	public AxxSimpleTabPage getSelectedTab()
	{
		return selected >= 0 && selected < pages.size() ? pages.get(selected) : null;
	}

	/**
	 * Shows again the names and sizes of the tabs, after pages were renamed.
	 */
	public void recalculateTabs()
	{
		revalidate();
		repaint();
	}

	/**
	 * Makes the tab of a page not selected blink for a while.
	 * @param name the name of the page
	 */
	public void blinkPage(String name)
	{
		AxxSimpleTabPage page = getTab(name);
		// The selected page never blinks. A new call moves the blink to this page and restarts the
		// count.
		if (page == null || page == getSelectedTab())
		{
			return;
		}
		blinking = page;
		blinkCount = 0;
		blinkOn = true;
		blinkTimer.restart();
		repaint(0, 0, dividerLocation, getHeight());
	}

	/**
	 * Gets the width of the tab area.
	 * @return the divider location in pixels
	 */
	public int getDividerLocation()
	{
		return dividerLocation;
	}

	/**
	 * Sets the width of the tab area.
	 * @param location the divider location in pixels
	 */
	public void setDividerLocation(int location)
	{
		// At least two arrow widths (24 px) so the arrows always fit. The upper bound is applied
		// while dragging.
		dividerLocation = Math.max(ARROW_WIDTH * 2, location);
		updateBorder();
	}

	/**
	 * Sets the popup menu shown on a right click on a tab (which selects it).
	 * @param popup the menu, null for none
	 */
	public void setPopupMenu(JPopupMenu popup)
	{
		this.popup = popup;
	}

	/**
	 * Adds a listener told when another page is selected.
	 * @param l the listener
	 */
	public void addActionListener(ActionListener l)
	{
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * Removes a listener.
	 * @param l the listener
	 */
	public void removeActionListener(ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}

	private void fireActionPerformed()
	{
		ActionListener[] list = listenerList.getListeners(ActionListener.class);
		// The command is the untranslated name of the selected page, or null when none is
		// selected.
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getSelectedName());
		for (int i = 0; i < list.length; i++)
		{
			list[i].actionPerformed(e);
		}
	}

	/**
	 * Handles the mouse in the tab area and on the divider; the scroll bar
	 * right of them gets the events as usual.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		int x = e.getX();
		// While the divider is dragged every event comes here, even over the bar. barPressed keeps
		// a press that began on the bar going to the bar when the mouse moves into the tab area.
		if (dragging || (!barPressed && x < dividerLocation + DIVIDER_SIZE))
		{
			switch (e.getID())
			{
			case MouseEvent.MOUSE_PRESSED:
				// A press on the 6 px divider strip starts a drag; a press left of it goes to the
				// tabs.
				if (x >= dividerLocation)
				{
					dragging = true;
				}
				else
				{
					tabPressed(e);
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				if (dragging)
				{
					dragging = false;
				}
				else if (e.isPopupTrigger())
				{
					showPopup(e);
				}
				break;
			case MouseEvent.MOUSE_ENTERED:
			case MouseEvent.MOUSE_EXITED:
				// Other events in the tab area never reach the scroll bar itself.
				super.processMouseEvent(e);
				break;
			default:
				break;
			}
			return;
		}
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
		{
			barPressed = true;
		}
		else if (e.getID() == MouseEvent.MOUSE_RELEASED)
		{
			barPressed = false;
		}
		super.processMouseEvent(e);
	}

	/**
	 * Drags the divider; shows the resize cursor over it.
	 */
	protected void processMouseMotionEvent(MouseEvent e)
	{
		if (dragging && e.getID() == MouseEvent.MOUSE_DRAGGED)
		{
			// Leaves room for the divider and 24 px to its right. For example, width 500 caps the
			// divider at 470. On a narrow bar the 24 px minimum wins.
			setDividerLocation(Math.min(e.getX(), getWidth() - DIVIDER_SIZE - ARROW_WIDTH * 2));
			return;
		}
		if (e.getID() == MouseEvent.MOUSE_MOVED)
		{
			boolean onDivider = e.getX() >= dividerLocation && e.getX() < dividerLocation + DIVIDER_SIZE;
			// A null cursor falls back to the parent's cursor.
			setCursor(onDivider ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : null);
		}
		if (e.getX() < dividerLocation + DIVIDER_SIZE)
		{
			return;
		}
		super.processMouseMotionEvent(e);
	}

	/**
	 * Selects the tab pressed, or scrolls the tabs with the arrows.
	 */
	private void tabPressed(MouseEvent e)
	{
		int x = e.getX();
		// The first 12 px scroll the tabs left and the next 12 px scroll them right; firstShown
		// stays between 0 and size - 1.
		if (x < ARROW_WIDTH)
		{
			if (firstShown > 0)
			{
				firstShown--;
				repaint();
			}
			return;
		}
		if (x < ARROW_WIDTH * 2)
		{
			if (firstShown < pages.size() - 1)
			{
				firstShown++;
				repaint();
			}
			return;
		}
		// Uses the edges from the last paint. Tab i there is page firstShown + i. A click before
		// the first paint or past the last tab selects nothing.
		for (int i = 0; i + 1 < tabEdges.length; i++)
		{
			if (x >= tabEdges[i] && x < tabEdges[i + 1])
			{
				setSelectedIndex(firstShown + i);
				break;
			}
		}
		// Shows the popup for platforms whose trigger is the press; the tab under the mouse has
		// been selected first.
		if (e.isPopupTrigger())
		{
			showPopup(e);
		}
	}

	private void showPopup(MouseEvent e)
	{
		// The right button is also accepted, so the menu shows on release even when the trigger
		// flag is not set.
		if (popup != null && (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)))
		{
			popup.show(this, e.getX(), e.getY());
		}
	}

	/**
	 * Paints the scroll bar, the tabs and the divider.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A copy, so the clip and hints do not leak into other painting; it is disposed in
		// finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Tabs too wide for the area are cut off at the divider.
			g2.clipRect(0, 0, dividerLocation + DIVIDER_SIZE, getHeight());
			g2.setColor(SystemColor.control);
			g2.fillRect(0, 0, dividerLocation + DIVIDER_SIZE, getHeight());
			paintArrows(g2);
			paintTabs(g2);
			paintDivider(g2);
		}
		finally
		{
			g2.dispose();
		}
	}

	private void paintArrows(Graphics2D g)
	{
		int h = getHeight();
		int cy = h / 2;
		// An arrow is grey when the tabs cannot scroll that way.
		g.setColor(firstShown > 0 ? SystemColor.controlText : SystemColor.controlShadow);
		g.fillPolygon(new int[] { 3, 8, 8 }, new int[] { cy, cy - 4, cy + 4 }, 3);
		g.setColor(firstShown < pages.size() - 1 ? SystemColor.controlText : SystemColor.controlShadow);
		g.fillPolygon(new int[] { ARROW_WIDTH + 8, ARROW_WIDTH + 3, ARROW_WIDTH + 3 },
				new int[] { cy, cy - 4, cy + 4 }, 3);
	}

	private void paintTabs(Graphics2D g)
	{
		int h = getHeight() - 1;
		Font plain = getFont();
		Font bold = plain.deriveFont(Font.BOLD);
		int x = ARROW_WIDTH * 2;
		List<Integer> edges = new ArrayList<Integer>();
		// Stops at the first tab that would start at or past the divider; the last tab drawn may
		// be clipped.
		for (int i = firstShown; i < pages.size() && x < dividerLocation; i++)
		{
			AxxSimpleTabPage page = pages.get(i);
			boolean isSelected = i == selected;
			FontMetrics fm = g.getFontMetrics(isSelected ? bold : plain);
			// The name is translated for display only; getTab matches the untranslated name.
			String name = page.getName() != null ? TranslationManager.getInstance().getString(page.getName()) : "";
			Icon icon = page.getIcon();
			// For example, 40 px of text without an icon gives w = 56. The shape spans w + 8 and
			// the next tab starts w + 4 further on, so neighbouring tabs overlap by one slant.
			int w = fm.stringWidth(name) + TAB_PAD * 2 + (icon != null ? icon.getIconWidth() + 2 : 0);
			edges.add(new Integer(x));
			// The top is wider than the bottom, which gives the slanted sides.
			Polygon tab = new Polygon(new int[] { x, x + w + SLANT * 2, x + w + SLANT, x + SLANT },
					new int[] { 0, 0, h, h }, 4);
			Color fill = isSelected ? SystemColor.window :
				(page == blinking && blinkOn ? SystemColor.textHighlight : SystemColor.control);
			g.setColor(fill);
			g.fillPolygon(tab);
			g.setColor(SystemColor.controlDkShadow);
			g.drawPolygon(tab);
			int tx = x + SLANT + TAB_PAD;
			if (icon != null)
			{
				icon.paintIcon(this, g, tx, (h - icon.getIconHeight()) / 2 + 1);
				tx += icon.getIconWidth() + 2;
			}
			g.setFont(isSelected ? bold : plain);
			g.setColor(page == blinking && blinkOn ? SystemColor.textHighlightText : SystemColor.controlText);
			// Centres the text vertically from the font height and ascent.
			g.drawString(name, tx, (h - fm.getHeight()) / 2 + fm.getAscent() + 1);
			x += w + SLANT;
		}
		// The right edge of the last tab, capped at the divider so the divider keeps its own
		// clicks. With no tab shown there is one edge only, and no click matches.
		edges.add(new Integer(Math.min(x + SLANT, dividerLocation)));
		tabEdges = new int[edges.size()];
		for (int i = 0; i < tabEdges.length; i++)
		{
			tabEdges[i] = edges.get(i).intValue();
		}
	}

	private void paintDivider(Graphics2D g)
	{
		int x = dividerLocation;
		int h = getHeight();
		g.setColor(SystemColor.controlLtHighlight);
		g.drawLine(x + 1, 1, x + 1, h - 2);
		g.setColor(SystemColor.controlShadow);
		g.drawLine(x + DIVIDER_SIZE - 2, 1, x + DIVIDER_SIZE - 2, h - 2);
	}
}
