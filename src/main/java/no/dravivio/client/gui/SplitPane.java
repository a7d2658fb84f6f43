package no.dravivio.client.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * Split pane of the client: flat, with a thin divider and continuous
 * layout. A side can be expanded to take all the room and brought back
 * again, and a {@link ClosePane} in it can be closed, the other side then
 * taking the room.
 */
public class SplitPane extends JSplitPane
{
	private static final long serialVersionUID = -5061768262458580744L;

	/** Size of the divider in pixels. */
	private static final int DIVIDER_SIZE = 5;

	/** Divider location before a side was expanded, -1 when none is. */
	private int lastDivider = -1;

	/**
	 * Creates an empty split pane.
	 * @param orientation HORIZONTAL_SPLIT or VERTICAL_SPLIT
	 */
	public SplitPane(int orientation)
	{
		this(orientation, null, null);
	}

	/**
	 * Creates a split pane.
	 * @param orientation HORIZONTAL_SPLIT or VERTICAL_SPLIT
	 * @param left the left (or top) component, may be null
	 * @param right the right (or bottom) component, may be null
	 */
	public SplitPane(int orientation, Component left, Component right)
	{
		super(orientation, true, left, right);
		setBorder(BorderFactory.createEmptyBorder());
		setDividerSize(DIVIDER_SIZE);
	}

	/**
	 * Keeps the right (or bottom) side at its size when the pane is resized,
	 * so that the divider stays at its distance from that side; otherwise the
	 * left (or top) side keeps its size.
	 * @param attach true to keep the divider attached to the opposite side
	 */
	public void setAttachOpposite(boolean attach)
	{
		// With resize weight 1.0, all extra or lost room goes to the left or top side. With 0.0,
		// it goes to the right or bottom side.
		setResizeWeight(attach ? 1.0 : 0.0);
	}

	/**
	 * Expands the side holding a component to take all the room, or brings
	 * the divider back if a side is expanded.
	 * @param c the component, a side of this pane
	 */
	public void toggleExpand(Component c)
	{
		// When a side is expanded, any call brings the divider back, whatever component is passed.
		if (lastDivider >= 0)
		{
			setDividerLocation(lastDivider);
			lastDivider = -1;
			return;
		}
		// The location is stored before the divider moves, so the next call can restore it.
		lastDivider = getDividerLocation();
		if (c == getLeftComponent())
		{
			setDividerLocation(getMaximumDividerLocation());
		}
		else if (c == getRightComponent())
		{
			setDividerLocation(getMinimumDividerLocation());
		}
		else
		{
			// A component that is on neither side leaves the divider in place and marks nothing as
			// expanded.
			lastDivider = -1;
		}
	}

	/**
	 * Closes a pane of this split pane: it is hidden and the other side
	 * takes the room.
	 * @param pane the pane to close
	 */
	public void closeAction(ClosePane pane)
	{
		// Any expansion is forgotten, so a later toggleExpand expands rather than restoring a
		// location from before the close.
		lastDivider = -1;
		pane.setVisible(false);
		revalidate();
		repaint();
	}
}
