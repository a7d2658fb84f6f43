package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.border.AbstractBorder;

/**
 * Sunken one pixel frame around an entry area (a list, a text or a split of
 * panels): shadow at the top and left, highlight at the bottom and right.
 */
public class EntryBorder extends AbstractBorder
{
	private static final long serialVersionUID = -6270622081355327461L;

	/**
	 * {@inheritDoc}
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color old = g.getColor();
		g.setColor(SystemColor.controlShadow);
		// The far edge is at x + width - 1. The highlight is drawn last, so it covers the bottom
		// left and top right corners.
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(SystemColor.controlLtHighlight);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		// The colour is restored so painting after the border is not affected.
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
		// Fills the given insets instead of making new ones. They must stay equal to the one pixel
		// frame drawn.
		insets.set(1, 1, 1, 1);
		return insets;
	}
}
