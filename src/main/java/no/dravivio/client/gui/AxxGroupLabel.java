package no.dravivio.client.gui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

/**
 * Heading of a group of components: a bold text followed by a line to the
 * right edge.
 */
public class AxxGroupLabel extends AxxLabel
{
	private static final long serialVersionUID = -4659112263716946893L;

	/** Space between the text and the line. */
	private static final int GAP = 6;

	/**
	 * Creates a heading.
	 * @param title the text or translation key
	 */
	public AxxGroupLabel(String title)
	{
		super(title);
		setFont(getFont().deriveFont(Font.BOLD));
	}

	/**
	 * Paints the text and the line after it.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Insets insets = getInsets();
		FontMetrics fm = g.getFontMetrics(getFont());
		int x = insets.left;
		if (getIcon() != null)
		{
			x += getIcon().getIconWidth() + getIconTextGap();
		}
		String text = getText();
		if (text != null && text.length() > 0)
		{
			x += fm.stringWidth(text) + GAP;
		}
		int right = getWidth() - insets.right - 1;
		if (x < right)
		{
			int y = getHeight() / 2;
			g.setColor(SystemColor.controlShadow);
			g.drawLine(x, y, right, y);
			g.setColor(SystemColor.controlLtHighlight);
			g.drawLine(x, y + 1, right, y + 1);
		}
	}
}
