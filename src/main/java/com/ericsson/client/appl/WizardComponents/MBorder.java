package com.ericsson.client.appl.WizardComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Rounded line border of the boxes of the overview: an anti-aliased line of a colour and width
 * round the box, with corners of the given arc size.
 */
public class MBorder extends AbstractBorder {

	private static final long serialVersionUID = -7953020431958785034L;

	private Color color;
	private final int arcSize;
	private float strokeWidth = 1f;

	/**
	 * Creates a border one pixel wide.
	 * @param color the colour of the line
	 * @param arcSize the diameter of the rounded corners
	 */
	public MBorder(Color color, int arcSize) {
		this.color = color;
		this.arcSize = arcSize;
	}

	/**
	 * Sets the colour of the line.
	 * @param color the colour
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Sets the width of the line.
	 * @param strokeWidth the width in pixels
	 */
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// A copy of the graphics is drawn on and disposed, so the anti-aliasing and stroke don't
		// carry over to the caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(color);
			g2.setStroke(new BasicStroke(strokeWidth));
			// The line is drawn inside the bounds, half its width in from the edge.
			float half = strokeWidth / 2f;
			// Example: width 2 draws from x + 1 and y + 1 with width and height reduced by 2, so
			// the whole line lies inside the bounds.
			g2.drawRoundRect(Math.round(x + half), Math.round(y + half), Math.round(width - strokeWidth),
					Math.round(height - strokeWidth), arcSize, arcSize);
		} finally {
			g2.dispose();
		}
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// Fresh insets are used on each call.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Example: width 1.5 rounds up to 2, giving top and bottom 4; with arcSize 10, left and
		// right are 2 + 5 = 7. The arc size is halved by integer division, so 9 gives 4.
		int line = (int) Math.ceil(strokeWidth);
		insets.top = insets.bottom = line + 2;
		insets.left = insets.right = line + arcSize / 2;
		return insets;
	}
}
