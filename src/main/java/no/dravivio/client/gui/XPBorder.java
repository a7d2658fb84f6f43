package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One pixel frame in the colour of the panel borders of the XP look.
 */
public class XPBorder extends AbstractBorder
{
	private static final long serialVersionUID = -3541993021870457137L;

	/** The colour of the frame. */
	private static final Color COLOR = new Color(0x7F, 0x9D, 0xB9);

	/**
	 * {@inheritDoc}
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color old = g.getColor();
		g.setColor(COLOR);
		// drawRect covers width + 1 by height + 1 pixels, hence the -1 to stay inside the
		// component.
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(old);
	}

	/**
	 * {@inheritDoc}
	 */
	public Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}

	/**
	 * {@inheritDoc}
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		// The given Insets is filled and returned, so no object is created for each call.
		insets.set(1, 1, 1, 1);
		return insets;
	}
}
