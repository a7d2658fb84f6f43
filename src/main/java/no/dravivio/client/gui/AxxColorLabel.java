package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

import no.dravivio.mgt.funcfac.CompositeColor;

/**
 * Label showing a colour: a swatch and the RGB value. A composite colour
 * shows as its background with its foreground inside.
 */
public class AxxColorLabel extends JLabel
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = 2278155412807958616L;

	/** Size of the swatch. */
	private static final int SIZE = 12;

	private Color background;
	private Color foreground;

	/** The swatch. */
	private Icon swatch = new Icon()
	{
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			if (background != null)
			{
				g.setColor(background);
				g.fillRect(x, y, SIZE, SIZE);
			}
			if (foreground != null)
			{
				g.setColor(foreground);
				// Inset by 3 on each side, the foreground is a 6 by 6 square centred in the 12 by
				// 12 swatch.
				g.fillRect(x + 3, y + 3, SIZE - 6, SIZE - 6);
			}
			g.setColor(Color.black);
			// drawRect covers width plus one pixel, so SIZE - 1 gives an outline exactly 12 pixels
			// wide.
			g.drawRect(x, y, SIZE - 1, SIZE - 1);
		}

		public int getIconWidth()
		{
			return SIZE;
		}

		public int getIconHeight()
		{
			return SIZE;
		}
	};

	/**
	 * Creates a label without colour.
	 */
	public AxxColorLabel()
	{
		super();
		setIcon(swatch);
	}

	/**
	 * Shows a colour.
	 * @param color the colour, null for none
	 */
	public void setColor(Color color)
	{
		background = color;
		// Clears the inner square a composite colour set earlier may have left.
		foreground = null;
		setText(toText(color));
		repaint();
	}

	/**
	 * Shows a composite colour.
	 * @param color the colour, null for none
	 */
	public void setColor(CompositeColor color)
	{
		background = color != null ? color.getBackgroundColor() : null;
		foreground = color != null ? color.getForegroundColor() : null;
		// For example "255, 0, 0 / 0, 0, 255"; a null part shows as an empty side of the slash.
		setText(color != null ? toText(background) + " / " + toText(foreground) : "");
		repaint();
	}

	private static String toText(Color c)
	{
		// Only red, green and blue are shown: Color(0, 0, 128) gives "0, 0, 128", and alpha is
		// left out.
		return c == null ? "" : c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
	}
}
