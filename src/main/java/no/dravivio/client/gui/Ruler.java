package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Ruler along a component, for the column header (horizontal ruler, type
 * 0) or the row header (vertical ruler, type 1) of its scroll pane. It has
 * ticks every 10 units of the component at its zoom factor, numbers every
 * 100, and a marker at the end of the component that the user drags to
 * resize it (see {@link #handleUserResize(int)}).
 */
public class Ruler extends JComponent
{
	private static final long serialVersionUID = -5311716962287575567L;

	/** Thickness of the ruler. */
	private static final int SIZE = 20;
	/** Half size of the resize marker. */
	private static final int MARKER = 4;

	/** The component measured. */
	protected Component comp;
	/** 0 for a horizontal ruler, 1 for a vertical one. */
	protected int type;
	/** Pixels between the start of the ruler and the start of the component. */
	protected int offset;
	private double zoom = 1.0;
	/** True while the marker is dragged. */
	private boolean dragging;

	/**
	 * Creates a ruler.
	 * @param comp the component measured
	 * @param type 0 for a horizontal ruler, 1 for a vertical one
	 * @param offset pixels between the start of the ruler and the start of the component
	 */
	public Ruler(Component comp, int type, int offset)
	{
		this.comp = comp;
		this.type = type;
		this.offset = offset;
		setOpaque(true);
		// Falls back to light grey when the look and feel has no control colour.
		setBackground(UIManager.getColor("control") != null ? UIManager.getColor("control") : Color.lightGray);
		comp.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				// The ruler's length follows the component, so it is laid out again on each
				// resize.
				revalidate();
				repaint();
			}
		});
		MouseAdapter handler = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// A press within 4 pixels of the end grabs the marker. With offset 10 and width
				// 200 the end is at 210, so presses from 206 to 214 count.
				dragging = Math.abs(position(e) - end()) <= MARKER;
			}

			public void mouseDragged(MouseEvent e)
			{
				if (dragging)
				{
					// The offset is taken off, so the value is the component's new size in pixels,
					// not scaled by the zoom.
					handleUserResize(position(e) - offset);
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				dragging = false;
			}

			public void mouseMoved(MouseEvent e)
			{
				boolean onMarker = Math.abs(position(e) - end()) <= MARKER;
				// A null cursor falls back to the parent's.
				setCursor(onMarker ? Cursor.getPredefinedCursor(Ruler.this.type == 0 ?
						Cursor.E_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR) : null);
			}
		};
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	private int position(MouseEvent e)
	{
		return type == 0 ? e.getX() : e.getY();
	}

	/**
	 * Gets where the component ends on the ruler.
	 */
	private int end()
	{
		return offset + (type == 0 ? comp.getWidth() : comp.getHeight());
	}

	/**
	 * Sets the zoom factor of the component.
	 * @param zoom the factor, 1 for 100 %
	 */
	public void setZoomFactor(double zoom)
	{
		// The factor must be positive, or the tick loop in paintComponent would never pass the
		// end.
		this.zoom = zoom > 0 ? zoom : 1.0;
		repaint();
	}

	/**
	 * Gets the zoom factor of the component.
	 * @return the factor
	 */
	public double getZoomFactor()
	{
		return zoom;
	}

	/**
	 * Resizes the component after the user dragged the marker; by default
	 * the component gets the new preferred width (or height) in pixels.
	 * @param value the new width (or height) in pixels
	 */
	public void handleUserResize(int value)
	{
		Dimension d = comp.getPreferredSize();
		if (type == 0)
		{
			// Dragging before the start of the component gives 0, not a negative size.
			d.width = Math.max(0, value);
		}
		else
		{
			d.height = Math.max(0, value);
		}
		if (comp instanceof JComponent)
		{
			((JComponent) comp).setPreferredSize(d);
			((JComponent) comp).revalidate();
		}
	}

	/**
	 * Gets the size: as long as the component with its offset, SIZE thick.
	 */
	public Dimension getPreferredSize()
	{
		// The offset counts at both ends: offset 10 and width 200 give 220.
		return type == 0 ? new Dimension(end() + offset, SIZE) : new Dimension(SIZE, end() + offset);
	}

	/**
	 * Paints the ticks, the numbers and the marker.
	 */
	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.black);
		g.setFont(getFont().deriveFont(9f));
		FontMetrics fm = g.getFontMetrics();
		int length = type == 0 ? getWidth() : getHeight();
		int last = end();
		// Units are the component's own, placed by the zoom: at 1.5, unit 100 is 150 pixels past
		// the offset. Ticks run to the end of the ruler, beyond the component.
		for (int unit = 0;; unit += 10)
		{
			int p = offset + (int) Math.round(unit * zoom);
			if (p > length)
			{
				break;
			}
			// Tick heights are 10 every 100 units, 6 every 50 and 4 otherwise.
			int tick = unit % 100 == 0 ? SIZE / 2 : (unit % 50 == 0 ? SIZE / 3 : SIZE / 5);
			if (type == 0)
			{
				g.drawLine(p, SIZE - 1, p, SIZE - 1 - tick);
				if (unit % 100 == 0)
				{
					g.drawString(String.valueOf(unit), p + 2, fm.getAscent());
				}
			}
			else
			{
				g.drawLine(SIZE - 1, p, SIZE - 1 - tick, p);
				if (unit % 100 == 0)
				{
					g.drawString(String.valueOf(unit), 1, p + fm.getAscent());
				}
			}
		}
		g.setColor(Color.darkGray);
		if (type == 0)
		{
			g.drawLine(0, SIZE - 1, length, SIZE - 1);
			// A triangle 8 wide and 8 high, pointing down at the end of the component.
			g.fillPolygon(new int[] { last - MARKER, last + MARKER, last }, new int[] { SIZE - 1 - MARKER * 2, SIZE - 1 - MARKER * 2, SIZE - 1 }, 3);
		}
		else
		{
			g.drawLine(SIZE - 1, 0, SIZE - 1, length);
			// The same triangle turned, pointing right at the end of the component.
			g.fillPolygon(new int[] { SIZE - 1 - MARKER * 2, SIZE - 1 - MARKER * 2, SIZE - 1 }, new int[] { last - MARKER, last + MARKER, last }, 3);
		}
	}
}
