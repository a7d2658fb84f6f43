package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

/**
 * Bevel border one pixel wide, raised or lowered, with its own insets.
 */
public class ThinBevelBorder extends BevelBorder
{
	private static final long serialVersionUID = 2433458389632521458L;

	/**
	 * The default is one pixel on each side, which is the line alone. The colour constructor keeps
	 * this default.
	 */
	private Insets insets = new Insets(1, 1, 1, 1);

	/**
	 * Creates a thin bevel border with the given colours.
	 * @param bevelType RAISED or LOWERED
	 * @param highlight the colour of the lit sides
	 * @param shadow the colour of the shaded sides
	 */
	public ThinBevelBorder(int bevelType, Color highlight, Color shadow)
	{
		super(bevelType, highlight, shadow);
	}

	/**
	 * Creates a thin bevel border in the colours of the component, with the given insets.
	 * @param bevelType RAISED or LOWERED
	 * @param insets the insets, the line included
	 */
	public ThinBevelBorder(int bevelType, Insets insets)
	{
		super(bevelType);
		// The insets are copied, so later changes to the caller's Insets do not change the border.
		this.insets = (Insets) insets.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	public Insets getBorderInsets(Component c)
	{
		// A copy is returned, so callers that change it do not change the border.
		return (Insets) insets.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	public Insets getBorderInsets(Component c, Insets i)
	{
		// The given object is filled and returned, so no new Insets is made.
		i.set(insets.top, insets.left, insets.bottom, insets.right);
		return i;
	}

	/**
	 * Paints the one pixel bevel.
	 */
	protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height)
	{
		paintBevel(g, x, y, width, height, getHighlightOuterColor(c), getShadowOuterColor(c));
	}

	/**
	 * Paints the one pixel bevel.
	 */
	protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height)
	{
		// A lowered bevel swaps the colours, putting the shadow on the top and left sides.
		paintBevel(g, x, y, width, height, getShadowOuterColor(c), getHighlightOuterColor(c));
	}

	private void paintBevel(Graphics g, int x, int y, int w, int h, Color topLeft, Color bottomRight)
	{
		Color old = g.getColor();
		g.setColor(topLeft);
		// The last pixel is at x + w - 1. For example, x = 0 and w = 10 draw pixels 0..9. The
		// bottom-right colour is drawn last, so it wins at the top-right and bottom-left corners.
		g.drawLine(x, y, x + w - 1, y);
		g.drawLine(x, y, x, y + h - 1);
		g.setColor(bottomRight);
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		// The colour is put back because the Graphics is shared with the rest of the painting.
		g.setColor(old);
	}
}
