package no.dravivio.client.gui;

import javax.swing.Action;
import javax.swing.JButton;

public class HtmlButton extends JButton 
{

	private static final long serialVersionUID = 2724401525856110648L;
	
	private static final String HTML_TAG = "<html>";
	private static final String DISABLED_COLOR = "<font color=\"gray\">";

	
	public HtmlButton() 
	{
		super();
	}
	
	 /**
	 * Creates a button with initial html text.
	 * @param htmlText the string displayed on the button
	 */
	 public HtmlButton(String htmlText) 
	 {
		super(htmlText);
	 }

	/**
	 * Creates a button where properties are taken from the
	 * <code>Action</code> supplied.
	 *
	 * @param a the <code>Action</code> used to specify the new button
	 */
	public HtmlButton(Action a) 
	{
		super(a);
	}

	/**
	 * Enables or disables the html button to change the color to gray in front of the characters;
	 */
	public void setEnabled(boolean enabled) 
	{
		String htmlText = this.getText();
		if(htmlText != null && htmlText.startsWith(HTML_TAG))
		{
			if(enabled) 
			{
				// The gray tag is removed only when found after the opening tag; replaceAll treats
				// it as a regex, which works because it has no special characters.
				if(htmlText.indexOf(DISABLED_COLOR) > 0)
					htmlText = htmlText.replaceAll(DISABLED_COLOR, "");
			} else 
			{
				if(htmlText.indexOf(DISABLED_COLOR) < 0)
				{
					// For example, "<html>Save" becomes "<html><font color="gray">Save"; the check
					// against a present tag keeps it from being added twice.
					StringBuffer buf = new StringBuffer(HTML_TAG);
					buf.append(DISABLED_COLOR)
					   .append(htmlText.substring(HTML_TAG.length()));
					htmlText = buf.toString();
				}
			}
			// Text is updated before the enabled state, so the repaint shows the new color.
			this.setText(htmlText);
		}
		super.setEnabled(enabled);
	}

	

	
}
