package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import no.dravivio.common.lang.TranslationManager;

/**
 * Group of components under a header that opens and closes it: pressing
 * the header shows or hides the component of the group.
 */
public class AxxCollapsibleGroup extends JPanel
{
	private static final long serialVersionUID = 2710096163315809839L;

	/**
	 * Header of a collapsible group: its title with an arrow showing whether
	 * the group is open. Under the mouse the title can be framed.
	 */
	protected static class Header extends JButton
	{
		/**
		 * The number identifies the serialized form of this class.
		 */
		private static final long serialVersionUID = 1L;

		/** Frame of the title under the mouse. */
		private static final Border HOVER = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(SystemColor.controlShadow),
				BorderFactory.createEmptyBorder(1, 1, 1, 3));
		/** No frame, the same room. */
		private static final Border PLAIN = BorderFactory.createEmptyBorder(2, 2, 2, 4);

		/**
		 * Starts true to match the constructor, which shows the component.
		 */
		private boolean expanded = true;

		Header()
		{
			super();
			setHorizontalAlignment(SwingConstants.LEADING);
			setFont(getFont().deriveFont(Font.BOLD));
			setContentAreaFilled(false);
			setFocusPainted(false);
			setBorder(PLAIN);
			// The arrow reads isExpanded() while painting, so setExpanded only has to repaint.
			setIcon(new Icon()
			{
				public void paintIcon(Component c, Graphics g, int x, int y)
				{
					g.setColor(SystemColor.controlText);
					if (isExpanded())
					{
						// Open: a triangle pointing down inside the 10 by 10 icon.
						g.fillPolygon(new int[] { x + 1, x + 9, x + 5 }, new int[] { y + 3, y + 3, y + 8 }, 3);
					}
					else
					{
						// Closed: a triangle pointing right inside the same 10 by 10 icon.
						g.fillPolygon(new int[] { x + 3, x + 3, x + 8 }, new int[] { y + 1, y + 9, y + 5 }, 3);
					}
				}

				public int getIconWidth()
				{
					return 10;
				}

				public int getIconHeight()
				{
					return 10;
				}
			});
		}

		/**
		 * Tells whether the group is open.
		 * @return true if open
		 */
		public boolean isExpanded()
		{
			return expanded;
		}

		/**
		 * Package private: toggleExpansion sets the arrow and the visibility of the component
		 * together, and calling this alone would let them disagree.
		 */
		void setExpanded(boolean expanded)
		{
			this.expanded = expanded;
			repaint();
		}

		/**
		 * Sets the title, translating a translation key.
		 */
		public void setText(String text)
		{
			super.setText(TranslationManager.getInstance().getString(text));
		}

		/**
		 * Frames the title.
		 */
		public void setLabelBorder()
		{
			// The line border adds one pixel on each side to 1, 1, 1, 3, giving the same 2, 2, 2,
			// 4 room as PLAIN, so the title does not move when it is framed.
			setBorder(HOVER);
		}

		/**
		 * Takes the frame of the title away.
		 */
		public void removeLabelBorder()
		{
			setBorder(PLAIN);
		}
	}

	/** The header of the group. */
	protected Header header = new Header();
	/**
	 * The component stays in the layout while the group is closed; only its visibility changes.
	 */
	private Component component;

	/**
	 * Creates an open group.
	 * @param component the component of the group
	 */
	public AxxCollapsibleGroup(Component component)
	{
		super(new BorderLayout());
		// Not opaque, so the background of the parent shows around the header.
		setOpaque(false);
		this.component = component;
		add(header, BorderLayout.NORTH);
		add(component, BorderLayout.CENTER);
		header.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				toggleExpansion();
			}
		});
	}

	/**
	 * Gets the component of the group.
	 * @return the component
	 */
	public Component getComponent()
	{
		return component;
	}

	/**
	 * Tells whether the group is open.
	 * @return true if open
	 */
	public boolean isExpanded()
	{
		return header.isExpanded();
	}

	/**
	 * Opens or closes the group.
	 * @param expanded true to open it
	 */
	public void setExpanded(boolean expanded)
	{
		// Acts only on a change, because toggleExpansion flips the state instead of setting it.
		if (expanded != isExpanded())
		{
			toggleExpansion();
		}
	}

	/**
	 * Opens the group if closed, closes it if open.
	 */
	protected void toggleExpansion()
	{
		boolean expanded = !header.isExpanded();
		header.setExpanded(expanded);
		component.setVisible(expanded);
		// Hiding or showing the centre component changes the preferred size of the group, so the
		// layout must run again.
		revalidate();
		repaint();
	}
}
