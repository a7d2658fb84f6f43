package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse listener for navigation gestures: dragging to the left with the
 * right button held (or the back button of the mouse) goes back, dragging
 * to the right (or the forward button) goes forward.
 */
public abstract class MouseGestureListener extends MouseAdapter
{
	/** Horizontal distance a drag must cover to be a gesture. */
	private static final int DISTANCE = 40;

	/** Mouse button going back. */
	private static final int BACK_BUTTON = 4;
	/** Mouse button going forward. */
	private static final int FORWARD_BUTTON = 5;

	/** Where the right button was pressed, on the screen. */
	private Point start;

	/**
	 * Adds a gesture listener to a component and to all components in it.
	 * @param c the component
	 * @param l the listener
	 */
	public static void installMouseGesturesRecursively(Component c, MouseGestureListener l)
	{
		// Removing first keeps a second install over the same tree from registering the listener
		// twice. Components added later are not covered.
		c.removeMouseListener(l);
		c.addMouseListener(l);
		if (c instanceof Container)
		{
			Component[] comps = ((Container) c).getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				installMouseGesturesRecursively(comps[i], l);
			}
		}
	}

	/**
	 * Remembers where a gesture starts.
	 */
	public void mousePressed(MouseEvent e)
	{
		// Screen coordinates, because one listener serves every nested component.
		start = SwingUtilities.isRightMouseButton(e) ? e.getLocationOnScreen() : null;
	}

	/**
	 * Ends a gesture, or takes the back and forward buttons of the mouse.
	 */
	public void mouseReleased(MouseEvent e)
	{
		// The extra buttons act on release, whether or not a gesture started.
		if (e.getButton() == BACK_BUTTON)
		{
			back();
			return;
		}
		if (e.getButton() == FORWARD_BUTTON)
		{
			forward();
			return;
		}
		if (start == null || !SwingUtilities.isRightMouseButton(e))
		{
			return;
		}
		Point end = e.getLocationOnScreen();
		int dx = end.x - start.x;
		int dy = end.y - start.y;
		start = null;
		// A gesture needs at least 40 pixels sideways and more sideways than vertical movement.
		// With dx -50 and dy 30 it goes back; with dx 45 and dy 45 nothing happens.
		if (Math.abs(dx) >= DISTANCE && Math.abs(dy) < Math.abs(dx))
		{
			if (dx < 0)
			{
				back();
			}
			else
			{
				forward();
			}
		}
	}

	/**
	 * The gesture to go back.
	 */
	public abstract void back();

	/**
	 * The gesture to go forward.
	 */
	public abstract void forward();
}
