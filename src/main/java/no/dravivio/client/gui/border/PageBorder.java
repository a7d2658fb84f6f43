package no.dravivio.client.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border showing a component as a sheet of paper on a gray desk: a margin in
 * the {@link #BACKGROUND} colour, a thin dark frame and a drop shadow to the
 * lower right.
 */
public class PageBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;

	/** Colour of the desk around the page. */
	public static final Color BACKGROUND = new Color(128, 128, 128);

	private static final int MARGIN = 20;
	private static final int SHADOW = 4;
	private static final Color FRAME = Color.black;
	private static final Color SHADOW_COLOR = new Color(64, 64, 64);

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color old = g.getColor();
		// The frame lies one pixel outside the content. For width 200, px = x + 19 and pw = 157,
		// so the frame spans x + 19 to x + 176 and the content x + 20 to x + 175.
		int px = x + MARGIN - 1;
		int py = y + MARGIN - 1;
		int pw = width - 2 * MARGIN - SHADOW + 1;
		int ph = height - 2 * MARGIN - SHADOW + 1;
		// desk
		g.setColor(BACKGROUND);
		// The desk strips leave the frame pixels free; the bottom and right strips also cover the
		// shadow area, which is painted over next.
		g.fillRect(x, y, width, MARGIN - 1);
		g.fillRect(x, y + height - MARGIN - SHADOW, width, MARGIN + SHADOW);
		g.fillRect(x, y, MARGIN - 1, height);
		g.fillRect(x + width - MARGIN - SHADOW, y, MARGIN + SHADOW, height);
		// shadow
		g.setColor(SHADOW_COLOR);
		// The shadow is offset SHADOW pixels down and right, just outside the frame.
		g.fillRect(px + pw + 1, py + SHADOW, SHADOW, ph + 1);
		g.fillRect(px + SHADOW, py + ph + 1, pw + 1, SHADOW);
		// frame
		g.setColor(FRAME);
		g.drawRect(px, py, pw, ph);
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(MARGIN, MARGIN, MARGIN + SHADOW, MARGIN + SHADOW);
	}

	public Insets getBorderInsets(Component c, Insets i)
	{
		i.set(MARGIN, MARGIN, MARGIN + SHADOW, MARGIN + SHADOW);
		return i;
	}

	public boolean isBorderOpaque()
	{
		// Every inset pixel is painted by the desk, the shadow or the frame.
		return true;
	}
}
