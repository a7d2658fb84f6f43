package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Grip in the lower right corner of a window (the end of its status bar):
 * dragging it resizes the window. It shows only while the window can be resized.
 */
public class ResizeArea extends JComponent
{
	private static final long serialVersionUID = -1931434218447183706L;

	/** Size of the grip. */
	private static final int SIZE = 14;

	private DesktopWindow window;

	/**
	 * Creates the grip of a window.
	 * @param window the window it resizes
	 */
	public ResizeArea(DesktopWindow window)
	{
		this.window = window;
		Dimension size = new Dimension(SIZE, SIZE);
		setPreferredSize(size);
		setMinimumSize(size);
		setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
		MouseAdapter resizer = new MouseAdapter()
		{
			private Point start;
			private Dimension startSize;

			public void mousePressed(MouseEvent e)
			{
				// Resizability is checked at the press only; otherwise start stays null and drags
				// do nothing.
				if (ResizeArea.this.window.isResizable())
				{
					// Screen coordinates, since the grip moves with the corner while the window
					// grows.
					start = e.getLocationOnScreen();
					startSize = ResizeArea.this.window.getSize();
				}
			}

			public void mouseDragged(MouseEvent e)
			{
				if (start != null)
				{
					Point p = e.getLocationOnScreen();
					// Never below 56 pixels (4 × 14) each way: a window 300 wide dragged 280 to
					// the left gets 56.
					int w = Math.max(SIZE * 4, startSize.width + p.x - start.x);
					int h = Math.max(SIZE * 4, startSize.height + p.y - start.y);
					ResizeArea.this.window.setSize(w, h);
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				start = null;
			}
		};
		addMouseListener(resizer);
		addMouseMotionListener(resizer);
	}

	/**
	 * Paints the grip: three diagonal rows of dots.
	 */
	protected void paintComponent(Graphics g)
	{
		// Nothing is painted while the window cannot be resized, though the grip keeps its size
		// and cursor.
		if (!window.isResizable())
		{
			return;
		}
		int w = getWidth();
		int h = getHeight();
		Color light = SystemColor.controlLtHighlight;
		Color dark = SystemColor.controlShadow;
		for (int row = 0; row < 3; row++)
		{
			for (int col = 0; col <= row; col++)
			{
				// Row r has r+1 dots on a diagonal 4 pixels apart, and each light dot has a dark
				// one a pixel up and to the left. In a 14 × 14 grip, row 0 is at (10,10).
				int x = w - 4 - (row - col) * 4;
				int y = h - 4 - col * 4;
				g.setColor(light);
				g.fillRect(x, y, 2, 2);
				g.setColor(dark);
				g.fillRect(x - 1, y - 1, 2, 2);
			}
		}
	}
}
