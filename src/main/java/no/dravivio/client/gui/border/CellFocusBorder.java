package no.dravivio.client.gui.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

/**
 * Dotted focus rectangle as drawn around the focused cell of a table, with
 * the given insets. The colour can be changed (for instance to follow the
 * look and feel).
 */
public class CellFocusBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;

	/**
	 * Dash pattern 1 on, 1 off draws dots; one stroke is shared, since BasicStroke is immutable.
	 */
	private static final Stroke DOTTED = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
			new float[] { 1f, 1f }, 0f);

	private final Insets insets;
	private Color color = Color.black;

	/**
	 * @param top the top inset
	 * @param left the left inset
	 * @param bottom the bottom inset
	 * @param right the right inset
	 */
	public CellFocusBorder(int top, int left, int bottom, int right)
	{
		// The insets only reserve room; the dots are always drawn on the outer edge.
		insets = new Insets(top, left, bottom, right);
	}

	/**
	 * @param color the colour of the dots; null keeps the current colour
	 */
	public void setColor(Color color)
	{
		if (color != null)
		{
			this.color = color;
		}
	}

	public Color getColor()
	{
		return color;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// Draws on a copy, so the stroke and colour do not leak to the caller's Graphics. The
		// finally block disposes the copy even if drawing fails.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.setColor(color);
			g2.setStroke(DOTTED);
			g2.drawRect(x, y, width - 1, height - 1);
		}
		finally
		{
			g2.dispose();
		}
	}

	public Insets getBorderInsets(Component c)
	{
		return (Insets) insets.clone();
	}

	public Insets getBorderInsets(Component c, Insets i)
	{
		i.set(insets.top, insets.left, insets.bottom, insets.right);
		return i;
	}
}
