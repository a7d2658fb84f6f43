package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Check box drawn flat: a plain square with a check mark, as in tables and
 * trees. Its insets can be set, to line it up with the text of cells.
 */
public class AxxFlatCheckbox extends JCheckBox
{
	private static final long serialVersionUID = -1370891584838859011L;

	/** Size of the box. */
	private static final int SIZE = 11;

	/** Insets set, or null for those of the border. */
	private Insets insets;

	/** Fill of the box when disabled. */
	private Color disabledColor = SystemColor.control;

	/** The flat box, drawn for the state of the check box. */
	private static class FlatIcon implements Icon
	{
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			JCheckBox box = (JCheckBox) c;
			boolean enabled = box.isEnabled();
			Color disabled = box instanceof AxxFlatCheckbox ? ((AxxFlatCheckbox) box).getDisabledColor() : SystemColor.control;
			g.setColor(enabled ? SystemColor.window : disabled);
			g.fillRect(x, y, SIZE, SIZE);
			g.setColor(enabled ? SystemColor.controlDkShadow : SystemColor.controlShadow);
			g.drawRect(x, y, SIZE - 1, SIZE - 1);
			if (box.isSelected())
			{
				g.setColor(enabled ? Color.black : SystemColor.controlShadow);
				for (int i = 0; i < 3; i++)
				{
					g.drawLine(x + 2, y + 4 + i, x + 4, y + 6 + i);
					g.drawLine(x + 4, y + 6 + i, x + 8, y + 2 + i);
				}
			}
		}

		public int getIconWidth()
		{
			return SIZE;
		}

		public int getIconHeight()
		{
			return SIZE;
		}
	}

	/**
	 * Creates an unselected flat check box.
	 */
	public AxxFlatCheckbox()
	{
		super();
		setIcon(new FlatIcon());
		setOpaque(false);
		setBorderPainted(false);
	}

	/**
	 * Sets the colour the box is filled with while the check box is disabled.
	 * @param color the colour, null for the system control colour
	 */
	public void setDisabledColor(Color color)
	{
		disabledColor = color != null ? color : SystemColor.control;
		repaint();
	}

	public Color getDisabledColor()
	{
		return disabledColor;
	}

	/**
	 * Sets the insets of the check box.
	 * @param insets the insets, null for those of the border
	 */
	public void setInsets(Insets insets)
	{
		this.insets = insets != null ? (Insets) insets.clone() : null;
		revalidate();
		repaint();
	}

	/**
	 * Gets the insets set, or those of the border.
	 */
	public Insets getInsets()
	{
		return insets != null ? (Insets) insets.clone() : super.getInsets();
	}

	/**
	 * Gets the insets set, or those of the border.
	 */
	public Insets getInsets(Insets i)
	{
		if (insets == null)
		{
			return super.getInsets(i);
		}
		i.set(insets.top, insets.left, insets.bottom, insets.right);
		return i;
	}
}
