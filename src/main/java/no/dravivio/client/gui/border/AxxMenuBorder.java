package no.dravivio.client.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Thin raised frame like the border of a menu popup: a light line on the
 * top and left, a dark line on the bottom and right. Used on the content
 * pane of undecorated windows.
 */
public class AxxMenuBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color old = g.getColor();
		// Look and feel colours may be missing; each falls back to a fixed colour below.
		Color light = UIManager.getColor("controlHighlight");
		Color dark = UIManager.getColor("controlShadow");
		Color darkest = UIManager.getColor("controlDkShadow");
		g.setColor(light != null ? light : Color.white);
		// The light lines stop one pixel short of the right and bottom edges, which the dark lines
		// take.
		g.drawLine(x, y, x + width - 2, y);
		g.drawLine(x, y, x, y + height - 2);
		g.setColor(darkest != null ? darkest : Color.darkGray);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.setColor(dark != null ? dark : Color.gray);
		// This inner shadow line, one pixel in, gives the bottom and right their two-pixel depth.
		g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
		g.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c)
	{
		// Bottom and right are 2 for the outer dark line plus the inner shadow line.
		return new Insets(1, 1, 2, 2);
	}

	public Insets getBorderInsets(Component c, Insets i)
	{
		i.set(1, 1, 2, 2);
		return i;
	}
}
