package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.LineBorder;

/**
 * One pixel line border with its own insets, so that the content keeps the
 * indent it has without the border (as an editor over a table cell).
 */
public class LineBorderInset extends LineBorder
{
	private static final long serialVersionUID = 3551396939521474398L;

	private Insets insets;

	/**
	 * Creates a black line border with the given insets.
	 * @param insets the insets, the line included
	 */
	public LineBorderInset(Insets insets)
	{
		this(Color.black, insets);
	}

	/**
	 * Creates a line border with the given colour and insets.
	 * @param color the colour of the line
	 * @param insets the insets, the line included
	 */
	public LineBorderInset(Color color, Insets insets)
	{
		super(color, 1);
		// Copied, so later changes to the caller's Insets leave the border alone. The insets
		// include the one pixel line.
		this.insets = (Insets) insets.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	public Insets getBorderInsets(Component c)
	{
		// A fresh copy each time, so callers cannot change the stored insets.
		return (Insets) insets.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	public Insets getBorderInsets(Component c, Insets i)
	{
		// Fills the given instance, for callers that reuse one.
		i.set(insets.top, insets.left, insets.bottom, insets.right);
		return i;
	}
}
