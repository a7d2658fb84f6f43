package no.dravivio.client.gui;

import javax.swing.JToolTip;

/**
 * Tool tip showing a text on several lines: line breaks in the text start
 * new lines.
 */
public class AxxMultilineTooltip extends JToolTip
{
	private static final long serialVersionUID = -3021549627702434851L;

	/**
	 * Creates an empty tool tip.
	 */
	public AxxMultilineTooltip()
	{
		super();
	}

	/**
	 * Sets the text; line breaks start new lines.
	 */
	public void setTipText(String text)
	{
		// Only texts with a line break are converted. A text already in HTML is left as it is.
		if (text != null && text.indexOf('\n') >= 0 && !text.startsWith("<html>"))
		{
			// & is escaped first, or the & of the escapes added after it would be escaped again.
			text = "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</html>";
		}
		super.setTipText(text);
	}
}
