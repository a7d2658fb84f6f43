package no.dravivio.client.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays the visible components of a container out in one row
 * ({@link #HORIZONTAL}) or one column ({@link #VERTICAL}) at their preferred
 * sizes, separated by a gap. In a row components are centred vertically; in
 * a column they are stretched to the width of the container.
 */
public class AxxSimpleLayout implements LayoutManager2
{
	/** Components side by side. */
	public static final int HORIZONTAL = 0;
	/** Components one below the other. */
	public static final int VERTICAL = 1;

	private final int axis;
	private final int gap;

	/**
	 * @param axis {@link #HORIZONTAL} or {@link #VERTICAL}
	 * @param gap the space between components in pixels
	 */
	public AxxSimpleLayout(int axis, int gap)
	{
		if (axis != HORIZONTAL && axis != VERTICAL)
		{
			throw new IllegalArgumentException("Axis must be HORIZONTAL or VERTICAL: " + axis);
		}
		this.axis = axis;
		this.gap = gap;
	}

	public int getAxis()
	{
		return axis;
	}

	public int getGap()
	{
		return gap;
	}

	/**
	 * Constraints and names are ignored and nothing is kept per component; every size and position
	 * comes from the container's children at call time.
	 */
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	private Dimension size(Container parent, boolean preferred)
	{
		// The tree lock keeps the child list from changing while the sizes are summed.
		synchronized (parent.getTreeLock())
		{
			int along = 0, across = 0, count = 0;
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				Component c = parent.getComponent(i);
				if (!c.isVisible())
				{
					continue;
				}
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				along += axis == HORIZONTAL ? d.width : d.height;
				across = Math.max(across, axis == HORIZONTAL ? d.height : d.width);
				count++;
			}
			// Only visible components count, and n of them have n - 1 gaps: three 40 pixel wide
			// components with gap 5 come to 130, plus the insets.
			if (count > 1)
			{
				along += gap * (count - 1);
			}
			Insets in = parent.getInsets();
			return axis == HORIZONTAL
					? new Dimension(along + in.left + in.right, across + in.top + in.bottom)
					: new Dimension(across + in.left + in.right, along + in.top + in.bottom);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			int width = parent.getWidth() - in.left - in.right;
			int height = parent.getHeight() - in.top - in.bottom;
			int pos = axis == HORIZONTAL ? in.left : in.top;
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				Component c = parent.getComponent(i);
				if (!c.isVisible())
				{
					continue;
				}
				// Layout always uses preferred sizes, even in a container smaller than its
				// preferred size; minimum sizes are used only by minimumLayoutSize.
				Dimension d = c.getPreferredSize();
				if (axis == HORIZONTAL)
				{
					// In a row the height is capped at the space available and centred. With 30
					// pixels available, a 20 pixel component gets a top offset of 5; odd
					// differences round down.
					int h = Math.min(d.height, height);
					c.setBounds(pos, in.top + (height - h) / 2, d.width, h);
					pos += d.width + gap;
				}
				else
				{
					// In a column the height is not capped, so components beyond the bottom edge
					// are still placed there.
					c.setBounds(in.left, pos, width, d.height);
					pos += d.height + gap;
				}
			}
		}
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0f;
	}

	public void invalidateLayout(Container target)
	{
	}
}
