package no.dravivio.client.gui.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border taking the room of an {@link AxxBevelBorder} without painting
 * anything, so a component switching between the two keeps its size.
 */
public class AxxFlatBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;

	private final Insets insets;

	/**
	 * Creates a flat border with insets of 2 pixels.
	 */
	public AxxFlatBorder()
	{
		this(new Insets(2, 2, 2, 2));
	}

	/**
	 * @param insets the insets
	 */
	public AxxFlatBorder(Insets insets)
	{
		// Copied so later changes to the caller's Insets cannot change this border's size.
		this.insets = (Insets) insets.clone();
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// flat: nothing painted
	}

	public Insets getBorderInsets(Component c)
	{
		// A copy is returned so callers may change the Insets they get back.
		return (Insets) insets.clone();
	}

	public Insets getBorderInsets(Component c, Insets i)
	{
		i.set(insets.top, insets.left, insets.bottom, insets.right);
		return i;
	}
}
