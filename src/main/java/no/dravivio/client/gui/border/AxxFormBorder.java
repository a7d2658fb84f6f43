package no.dravivio.client.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One pixel line border in the frame colour of forms, used around lists,
 * tables and scroll panes placed on forms and wizard pages.
 */
public class AxxFormBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;

	/** The line colour of form borders. */
	public static final Color BORDER_COLOR = new Color(127, 157, 185);

	private final Color color;

	/**
	 * Creates a border in {@link #BORDER_COLOR}.
	 */
	public AxxFormBorder()
	{
		this(BORDER_COLOR);
	}

	/**
	 * @param color the line colour
	 */
	public AxxFormBorder(Color color)
	{
		this.color = color;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color old = g.getColor();
		// A disabled component gets a lighter line from Color.brighter().
		g.setColor(c.isEnabled() ? color : color.brighter());
		// drawRect covers width + 1 pixels, so width - 1 and height - 1 keep the line inside the
		// bounds.
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}

	public Insets getBorderInsets(Component c, Insets i)
	{
		i.set(1, 1, 1, 1);
		return i;
	}

	public boolean isBorderOpaque()
	{
		// Opaque because the one-pixel line covers every inset pixel.
		return true;
	}
}
