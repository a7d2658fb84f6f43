package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

import no.dravivio.client.gui.action.AxxAction;

/**
 * Tool bar button choosing a colour for an action (line, fill or font
 * colour): the icon of the action shows a bar in the colour, pressing the
 * button runs the action, and the arrow drops down colours to choose; a
 * choice also runs the action. The action reads the colour with
 * {@link #getColor()}. A transparent choice (no colour) can be offered.
 */
public class AxxColorSelector extends AxxDropdownButton
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = -6224108014862286108L;

	private Action action;
	private Color color;
	private AxxPopupMenu popup = new AxxPopupMenu();
	private JButton transparent;

	/**
	 * Creates a selector.
	 * @param action the action run with the colour
	 * @param color the colour shown first
	 */
	public AxxColorSelector(AxxAction action, Color color)
	{
		// The base class gets no text, icon or menu: the drop down is held here and opened by the
		// overridden showDropdown.
		super(null, null, null);
		this.action = action;
		this.color = color;
		setShowLabel(false);
		// The tool tip is the long description of the action, or else its name.
		Object tip = action != null ? action.getValue(Action.LONG_DESCRIPTION) : null;
		if (tip == null && action != null)
		{
			tip = action.getValue(Action.NAME);
		}
		if (tip != null)
		{
			setToolTipText(tip.toString());
		}
		// The icon of the action is read once here; changing it later on the action does not
		// change this button.
		final Icon base = action != null ? (Icon) action.getValue(Action.SMALL_ICON) : null;
		setShowGrayIcon(false);
		setIcon(new Icon()
		{
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				if (base != null)
				{
					base.paintIcon(c, g, x, y);
				}
				int h = getIconHeight();
				// The colour is read at paint time, so setColor only needs to repaint.
				if (AxxColorSelector.this.color != null)
				{
					g.setColor(AxxColorSelector.this.color);
					// A 4 pixel colour bar across the bottom of the icon; with no colour, a grey
					// outline of the same 4 rows shows transparency.
					g.fillRect(x, y + h - 4, getIconWidth(), 4);
				}
				else
				{
					g.setColor(Color.gray);
					g.drawRect(x, y + h - 4, getIconWidth() - 1, 3);
				}
			}

			public int getIconWidth()
			{
				// Without an icon on the action the bar is drawn on a 16 by 16 square.
				return base != null ? base.getIconWidth() : 16;
			}

			public int getIconHeight()
			{
				return base != null ? base.getIconHeight() : 16;
			}
		});

		JPanel grid = new JPanel(new GridLayout(0, 5, 2, 2));
		grid.setOpaque(false);
		grid.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		for (int i = 0; i < AxxColorCombo.COLORS.length; i++)
		{
			grid.add(createSwatch(AxxColorCombo.COLORS[i]));
		}
		popup.add(grid);
		JButton more = new AxxButton("More colors...", null);
		more.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				popup.setVisible(false);
				// Cancel returns null and nothing runs; the transparent choice instead passes null
				// to choose on purpose.
				Color c = JColorChooser.showDialog(AxxColorSelector.this, null, AxxColorSelector.this.color);
				if (c != null)
				{
					choose(c);
				}
			}
		});
		popup.add(more);

		// Pressing the main part runs the action again with the current colour, without opening
		// the drop down.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				runAction();
			}
		});
	}

	/**
	 * Creates a button of the grid choosing a colour.
	 */
	private JButton createSwatch(final Color c)
	{
		JButton b = new JButton();
		b.setBackground(c);
		b.setPreferredSize(new Dimension(16, 16));
		b.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		b.setFocusable(false);
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				popup.setVisible(false);
				choose(c);
			}
		});
		return b;
	}

	/**
	 * Sets the colour chosen and runs the action.
	 */
	private void choose(Color c)
	{
		setColor(c);
		runAction();
	}

	private void runAction()
	{
		// A disabled action is not run, but choose has already changed the colour shown.
		if (action != null && action.isEnabled())
		{
			// The event comes from this selector, and the action reads the colour from it with
			// getColor().
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	/**
	 * Drops down the colours.
	 */
	protected void showDropdown()
	{
		if (isEnabled())
		{
			popup.show(this, 0, getHeight());
		}
	}

	/**
	 * Sets the colour shown, without running the action.
	 * @param color the colour, null for transparent
	 */
	public void setColor(Color color)
	{
		this.color = color;
		repaint();
	}

	/**
	 * Gets the colour chosen.
	 * @return the colour, or null for transparent
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * Offers a transparent choice (no colour) in the drop down.
	 * @param label the text of the choice, or translation key
	 */
	public void setTransparentLabel(String label)
	{
		// The button is made and inserted at the top only once; later calls just change its text,
		// so the drop down never holds two.
		if (transparent == null)
		{
			transparent = new AxxButton(label, null);
			transparent.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					popup.setVisible(false);
					choose(null);
				}
			});
			popup.insert(transparent, 0);
		}
		else
		{
			transparent.setText(label);
		}
	}
}
