package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JToolBar;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Vertical bar of buttons for a scroll pane: it takes the width of the
 * viewport, so that only vertical scrolling is needed.
 */
public class VerticalBar extends JToolBar implements Scrollable
{
	private static final long serialVersionUID = 4720233614658935232L;

	/**
	 * Creates an empty vertical bar.
	 */
	public VerticalBar()
	{
		super(SwingConstants.VERTICAL);
	}

	/**
	 * {@inheritDoc}
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// One click scrolls 16 pixels.
		return 16;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// A block is one visible page in the scroll direction.
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	/**
	 * Always as wide as the viewport.
	 */
	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	/**
	 * As high as the viewport when the buttons need less room.
	 */
	public boolean getScrollableTracksViewportHeight()
	{
		// When the viewport is higher than the buttons need, the bar stretches to fill it.
		// Otherwise it keeps its own height and scrolls.
		return getParent() != null && getParent().getHeight() > getPreferredSize().height;
	}
}
