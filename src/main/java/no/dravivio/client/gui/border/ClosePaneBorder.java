package no.dravivio.client.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border of the title bar of a close pane: a shadow line along the bottom
 * separating the title from the content, with a little room around the
 * title text.
 */
public class ClosePaneBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color old = g.getColor();
		Color shadow = UIManager.getColor("controlShadow");
		Color light = UIManager.getColor("controlLtHighlight");
		g.setColor(shadow != null ? shadow : Color.gray);
		// The shadow line sits one pixel above the bottom, with a light line below it for an
		// etched look.
		g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
		g.setColor(light != null ? light : Color.white);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c)
	{
		// Bottom 3 holds the two lines and one pixel of room; left 4 pads the title text.
		return new Insets(1, 4, 3, 1);
	}

	public Insets getBorderInsets(Component c, Insets i)
	{
		i.set(1, 4, 3, 1);
		return i;
	}
}
