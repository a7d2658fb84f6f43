package no.dravivio.client.gui.toolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import no.dravivio.client.gui.Toolbar;

/**
 * Horizontal tool bar whose items may change at run time. Items that do not
 * fit are hidden and offered in a drop-down menu behind an arrow button at the
 * end of the bar. With "same width" all buttons get the width of the widest.
 */
public class AxxEditableToolbar extends Toolbar
{
	private static final long serialVersionUID = 1L;

	/**
	 * Width given to the arrow button and reserved for it when items overflow.
	 */
	private static final int ARROW_WIDTH = 14;

	private boolean sameWidth = true;
	private final JButton arrowButton;
	private final List<Component> hidden = new ArrayList<Component>();

	/**
	 * Creates an empty bar.
	 * @param id the id of the bar
	 * @param title the title or translation key
	 */
	public AxxEditableToolbar(String id, String title)
	{
		super(id, title);
		arrowButton = new JButton(new ArrowIcon());
		arrowButton.setName("Button(more)");
		arrowButton.setFocusable(false);
		arrowButton.setBorderPainted(false);
		arrowButton.setContentAreaFilled(false);
		arrowButton.setMargin(new Insets(0, 0, 0, 0));
		arrowButton.setVisible(false);
		arrowButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showHiddenItems();
			}
		});
		// The arrow button is the first child; later components are put before it by addImpl.
		super.addImpl(arrowButton, null, -1);
	}

	/**
	 * @return the arrow button dropping down the items that do not fit; always a child of the bar
	 */
	public Component getArrowButton()
	{
		return arrowButton;
	}

	/**
	 * Gives all buttons the width of the widest, or each its own width.
	 * @param sameWidth true for equal widths
	 */
	public void setSameWidth(boolean sameWidth)
	{
		this.sameWidth = sameWidth;
		revalidate();
	}

	public boolean isSameWidth()
	{
		return sameWidth;
	}

	/**
	 * Components are added before the arrow button, which stays last.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		// arrowButton is still null while the superclass constructor runs, so components added
		// then keep the index asked for.
		if (arrowButton != null && comp != arrowButton)
		{
			int arrowIndex = getComponentIndex(arrowButton);
			// A negative index, or one past the arrow button, is moved onto the arrow's index, so
			// the arrow button always stays last.
			if (arrowIndex >= 0 && (index < 0 || index > arrowIndex))
			{
				index = arrowIndex;
			}
		}
		super.addImpl(comp, constraints, index);
	}

	public void remove(Component comp)
	{
		// A removed component must not be offered in the drop-down before the next layout.
		hidden.remove(comp);
		super.remove(comp);
	}

	private int maxButtonWidth()
	{
		int max = 0;
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] != arrowButton && comps[i] instanceof AbstractButton)
			{
				// The arrow button is left out, so it never sets the common button width.
				max = Math.max(max, comps[i].getPreferredSize().width);
			}
		}
		return max;
	}

	private int widthOf(Component c, int buttonWidth)
	{
		Dimension d = c.getPreferredSize();
		if (c instanceof JSeparator)
		{
			// Separators take at least 6 pixels.
			return Math.max(d.width, 6);
		}
		if (sameWidth && c instanceof AbstractButton)
		{
			return buttonWidth;
		}
		return d.width;
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
		{
			return super.getPreferredSize();
		}
		Insets in = getInsets();
		int buttonWidth = maxButtonWidth();
		int w = 0, h = 0;
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// The preferred size leaves the arrow button out; it is needed only when the bar gets
			// less room than this.
			if (comps[i] == arrowButton)
			{
				continue;
			}
			w += widthOf(comps[i], buttonWidth);
			h = Math.max(h, comps[i].getPreferredSize().height);
		}
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	public Dimension getMinimumSize()
	{
		Insets in = getInsets();
		// The bar may shrink until only the arrow fits, with every item in the drop-down.
		return new Dimension(in.left + in.right + ARROW_WIDTH, getPreferredSize().height);
	}

	/**
	 * Lays the items out from left to right, hiding those past the room left for the arrow.
	 */
	public void doLayout()
	{
		Insets in = getInsets();
		int height = getHeight() - in.top - in.bottom;
		int right = getWidth() - in.right;
		int buttonWidth = maxButtonWidth();
		Component[] comps = getComponents();

		int total = 0;
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] != arrowButton)
			{
				total += widthOf(comps[i], buttonWidth);
			}
		}
		// Room for the arrow is reserved only on overflow. With width 200, no insets and items
		// totalling 210, items must end by 186.
		boolean overflow = in.left + total > right;
		int limit = overflow ? right - ARROW_WIDTH : right;

		// The hidden list is rebuilt on every layout, so it always matches the current width.
		hidden.clear();
		int x = in.left;
		for (int i = 0; i < comps.length; i++)
		{
			Component c = comps[i];
			if (c == arrowButton)
			{
				continue;
			}
			int w = widthOf(c, buttonWidth);
			// After the first item that does not fit, all later items are hidden too, so the shown
			// items are always the leading ones.
			if (!hidden.isEmpty() || x + w > limit)
			{
				hidden.add(c);
				// Zero bounds keep a hidden item out of sight without changing its visible flag.
				c.setBounds(0, 0, 0, 0);
			}
			else
			{
				c.setBounds(x, in.top, w, height);
				x += w;
			}
		}
		arrowButton.setVisible(overflow);
		// Placed at the right edge even while invisible.
		arrowButton.setBounds(right - ARROW_WIDTH, in.top, ARROW_WIDTH, height);
	}

	/**
	 * Drops down the items that do not fit; choosing one clicks it.
	 */
	protected void showHiddenItems()
	{
		JPopupMenu menu = new JPopupMenu();
		for (final Component c : hidden)
		{
			if (c instanceof JSeparator)
			{
				menu.addSeparator();
			}
			else if (c instanceof AbstractButton)
			{
				final AbstractButton b = (AbstractButton) c;
				String text = b.getText();
				if (text == null || text.length() == 0)
				{
					// Buttons without text are listed by their tooltip.
					text = b.getToolTipText();
				}
				JMenuItem item = new JMenuItem(text, b.getIcon());
				item.setEnabled(b.isEnabled());
				item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Clicks the hidden button itself, so its own action and listeners run.
						b.doClick(0);
					}
				});
				menu.add(item);
			}
		}
		// The menu is not shown when no hidden item was a button or separator.
		if (menu.getComponentCount() > 0)
		{
			menu.show(arrowButton, 0, arrowButton.getHeight());
		}
	}

	/** Small double chevron pointing right. */
	private static class ArrowIcon implements Icon
	{
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(c.getForeground());
			for (int k = 0; k < 2; k++)
			{
				// Two chevrons 4 pixels apart; each steps one pixel right per row from the top and
				// bottom rows toward the middle, fitting the 9 by 7 size.
				int ox = x + k * 4;
				for (int i = 0; i < 3; i++)
				{
					g.drawLine(ox + i, y + i, ox + i + 1, y + i);
					g.drawLine(ox + i, y + 6 - i, ox + i + 1, y + 6 - i);
				}
			}
		}

		public int getIconWidth()
		{
			return 9;
		}

		public int getIconHeight()
		{
			return 7;
		}
	}
}
