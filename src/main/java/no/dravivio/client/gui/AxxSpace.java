package no.dravivio.client.gui;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Transparent, empty component that only takes room in a layout.
 * Without a size it takes no room of its own, so that layout weights
 * decide how much of the free space it fills.
 */
public class AxxSpace extends JComponent
{
	private static final long serialVersionUID = 6118307453281364701L;

	/**
	 * Creates a space of no size of its own.
	 */
	public AxxSpace()
	{
		// With no size of its own the space shrinks to nothing unless layout weights give it free
		// room.
		this(0, 0);
	}

	/**
	 * Creates a space of the given size.
	 * @param width the width in pixels
	 * @param height the height in pixels
	 */
	public AxxSpace(int width, int height)
	{
		Dimension size = new Dimension(width, height);
		// Minimum and preferred size are both set so that layouts honouring either of them keep
		// the space at this size.
		setMinimumSize(size);
		setPreferredSize(size);
		// Nothing is painted here, so being non-opaque lets the parent's background show through.
		setOpaque(false);
		setFocusable(false);
	}
}
