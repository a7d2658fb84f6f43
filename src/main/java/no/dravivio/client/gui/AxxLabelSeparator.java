package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

/**
 * Title followed by a separator line to the right edge. The line goes from
 * a dark to a light colour when the gradient is on, else it is dark.
 */
public class AxxLabelSeparator extends AxxLabel
{
	private static final long serialVersionUID = -1736298471402615282L;

	/** Default dark colour of the line, also used for the frames of groups. */
	public static final Color BORDER_COLOR = new Color(0x99, 0xA8, 0xC0);

	/** Space between the text and the line. */
	private static final int GAP = 4;

	private Color dark = BORDER_COLOR;
	private Color light = Color.white;
	private boolean gradient = true;

	/**
	 * Creates a separator with a title.
	 * @param title the title or translation key
	 */
	public AxxLabelSeparator(String title)
	{
		super(title);
		setFont(getFont().deriveFont(Font.BOLD));
	}

	/**
	 * Sets the colours of the line.
	 * @param dark the colour at the text
	 * @param light the colour at the right end
	 */
	public void setColors(Color dark, Color light)
	{
		this.dark = dark;
		this.light = light;
		repaint();
	}

	/**
	 * Gets the dark colour of the line.
	 * @return the colour at the text
	 */
	public Color getDarkColor()
	{
		return dark;
	}

	/**
	 * Gets the light colour of the line.
	 * @return the colour at the right end
	 */
	public Color getLightColor()
	{
		return light;
	}

	/**
	 * Turns the gradient of the line on or off.
	 * @param enabled true for a gradient
	 */
	public void setGradientEnabled(boolean enabled)
	{
		this.gradient = enabled;
		repaint();
	}

	/**
	 * Paints the title and the line; public so that a border can paint a
	 * separator that is not in the component tree.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Insets insets = getInsets();
		FontMetrics fm = g.getFontMetrics(getFont());
		String text = getText();
		int x = insets.left + (text != null && text.length() > 0 ? fm.stringWidth(text) + GAP : 0);
		int right = getWidth() - insets.right;
		if (x >= right)
		{
			return;
		}
		int y = getHeight() / 2;
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			if (gradient)
			{
				g2.setPaint(new GradientPaint(x, y, dark, right, y, light));
			}
			else
			{
				g2.setColor(dark);
			}
			g2.drawLine(x, y, right - 1, y);
		}
		finally
		{
			g2.dispose();
		}
	}
}
