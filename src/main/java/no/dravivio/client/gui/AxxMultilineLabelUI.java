package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.text.View;

/**
 * Label UI that shows the text on several lines: it breaks the text at its
 * line breaks and, with word wrap, also between words so that it fits the
 * width of the label. The icon stands at the top left of the text. HTML
 * texts are wrapped to the width of the label by the HTML view.
 * <p>
 * The preferred height follows the width the label has, so that a layout
 * that gives the label its width gets the height the wrapped text needs.
 */
public class AxxMultilineLabelUI extends BasicLabelUI
{
	private boolean wordWrap;

	/**
	 * Creates the UI.
	 * @param wordWrap true to wrap the text to the width of the label
	 */
	public AxxMultilineLabelUI(boolean wordWrap)
	{
		this.wordWrap = wordWrap;
	}

	/**
	 * Breaks a text into lines at its line breaks and, if a width is given,
	 * between words so that each line fits the width.
	 * @param text the text
	 * @param fm the metrics of the font
	 * @param width the width available, 0 or less for no wrapping
	 * @return the lines
	 */
	static List<String> breakLines(String text, FontMetrics fm, int width)
	{
		List<String> lines = new ArrayList<String>();
		if (text == null)
		{
			return lines;
		}
		// The limit of -1 keeps trailing empty strings, so "a\n\nb" gives three lines and a text
		// ending in a line break gets an empty last line. "\r\n" is matched first so it counts as
		// one break.
		String[] paragraphs = text.split("\r\n|\n|\r", -1);
		for (int p = 0; p < paragraphs.length; p++)
		{
			String para = paragraphs[p];
			// A paragraph that fits is kept whole, runs of spaces included.
			if (width <= 0 || fm.stringWidth(para) <= width)
			{
				lines.add(para);
				continue;
			}
			String[] words = para.split(" ");
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < words.length; i++)
			{
				String candidate = line.length() == 0 ? words[i] : line + " " + words[i];
				// The first word of a line is always taken, even when it is wider than the width.
				// A long word then overflows instead of being dropped.
				if (line.length() > 0 && fm.stringWidth(candidate) > width)
				{
					lines.add(line.toString());
					line = new StringBuilder(words[i]);
				}
				else
				{
					line = new StringBuilder(candidate);
				}
			}
			lines.add(line.toString());
		}
		return lines;
	}

	/**
	 * Gets the width left for the text, or 0 if the label has no width yet.
	 */
	private int textWidth(JLabel label)
	{
		// Until the label has a width, no wrapping is done. The first preferred size is that of
		// the unwrapped text.
		if (!wordWrap || label.getWidth() <= 0)
		{
			return 0;
		}
		Insets insets = label.getInsets();
		int w = label.getWidth() - insets.left - insets.right;
		Icon icon = label.getIcon();
		if (icon != null)
		{
			w -= icon.getIconWidth() + label.getIconTextGap();
		}
		// At least 1 so that a very narrow label still wraps word by word, since 0 would turn
		// wrapping off.
		return Math.max(1, w);
	}

	/**
	 * Gets the size of the lines, and of the icon beside them.
	 */
	public Dimension getPreferredSize(JComponent c)
	{
		JLabel label = (JLabel) c;
		String text = label.getText();
		Insets insets = label.getInsets();
		Icon icon = label.getIcon();
		// The gap counts only when there is text beside the icon.
		int iconWidth = icon != null ? icon.getIconWidth() + (text != null && text.length() > 0 ? label.getIconTextGap() : 0) : 0;
		int iconHeight = icon != null ? icon.getIconHeight() : 0;
		int avail = textWidth(label);
		int w;
		int h;
		View v = (View) label.getClientProperty(BasicHTML.propertyKey);
		if (v != null)
		{
			if (avail > 0)
			{
				// Gives the HTML view the width, so its preferred height is that of the wrapped
				// text.
				v.setSize(avail, 0);
			}
			w = (int) v.getPreferredSpan(View.X_AXIS);
			if (avail > 0)
			{
				w = Math.min(w, avail);
			}
			h = (int) v.getPreferredSpan(View.Y_AXIS);
		}
		else
		{
			FontMetrics fm = label.getFontMetrics(label.getFont());
			List<String> lines = breakLines(text, fm, avail);
			w = 0;
			for (int i = 0; i < lines.size(); i++)
			{
				w = Math.max(w, fm.stringWidth(lines.get(i)));
			}
			// For example, 3 lines with a font height of 15 give 45. Next to a 16 pixel icon the
			// height stays 45.
			h = lines.size() * fm.getHeight();
		}
		return new Dimension(w + iconWidth + insets.left + insets.right, Math.max(h, iconHeight) + insets.top + insets.bottom);
	}

	/**
	 * Paints the icon and the lines of the text.
	 */
	public void paint(Graphics g, JComponent c)
	{
		JLabel label = (JLabel) c;
		if (label.getClientProperty(BasicHTML.propertyKey) != null)
		{
			// HTML text is painted by BasicLabelUI through its view.
			super.paint(g, c);
			return;
		}
		Insets insets = label.getInsets();
		int x = insets.left;
		int y = insets.top;
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon != null)
		{
			icon.paintIcon(c, g, x, y);
			x += icon.getIconWidth() + label.getIconTextGap();
		}
		String text = label.getText();
		if (text == null || text.length() == 0)
		{
			return;
		}
		// Same width as textWidth computes, so painting breaks the lines where the preferred size
		// did.
		int width = label.getWidth() - insets.right - x;
		g.setFont(label.getFont());
		FontMetrics fm = g.getFontMetrics();
		List<String> lines = breakLines(text, fm, wordWrap ? width : 0);
		// lineY is the baseline of the first line, one ascent below the top inset.
		int lineY = y + fm.getAscent();
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.get(i);
			int lineX = x;
			int align = label.getHorizontalAlignment();
			if (align == SwingConstants.CENTER)
			{
				lineX = x + Math.max(0, (width - fm.stringWidth(line)) / 2);
			}
			else if (align == SwingConstants.RIGHT || align == SwingConstants.TRAILING)
			{
				lineX = x + Math.max(0, width - fm.stringWidth(line));
			}
			if (label.isEnabled())
			{
				paintEnabledText(label, g, line, lineX, lineY);
			}
			else
			{
				paintDisabledText(label, g, line, lineX, lineY);
			}
			lineY += fm.getHeight();
		}
	}
}
