package no.dravivio.client.gui;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.common.lang.TranslationManager;

/**
 * Paragraph: an icon on the left, and right of it a title above a text that
 * wraps to the width of the paragraph. Title and text may be translation
 * keys; the text may be HTML. The grid's first column is left free for the
 * button that AbstractAxxParagraphButton puts before the icon. The title is drawn anti-aliased unless asked
 * otherwise.
 */
public class AxxParagraph extends JPanel
{
	private static final long serialVersionUID = -9103585728283453536L;

	/** Label of the title, anti-aliased when asked. */
	private static class TitleLabel extends JLabel
	{
		private static final long serialVersionUID = 1L;
		boolean antialiased = true;

		protected void paintComponent(Graphics g)
		{
			if (antialiased)
			{
				// Hints are set on a copy and the copy is disposed in finally, so the
				// anti-aliasing hint never reaches the graphics shared with the rest of the
				// painting.
				Graphics2D g2 = (Graphics2D) g.create();
				try
				{
					g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					super.paintComponent(g2);
				}
				finally
				{
					g2.dispose();
				}
			}
			else
			{
				super.paintComponent(g);
			}
		}
	}

	private JLabel iconLabel = new JLabel();
	private TitleLabel titleLabel = new TitleLabel();
	private AxxMultilineLabel textLabel = new AxxMultilineLabel(true);

	/**
	 * Creates an empty paragraph.
	 */
	public AxxParagraph()
	{
		this(null, null, null);
	}

	/**
	 * Creates a paragraph.
	 * @param icon the icon, may be null
	 * @param title the title or translation key, may be null
	 * @param text the text or translation key, may be null
	 */
	public AxxParagraph(Icon icon, String title, String text)
	{
		super(new GridBagLayout());
		setOpaque(false);
		iconLabel.setVerticalAlignment(JLabel.TOP);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		// The icon spans both rows (grid height 2), so it stands beside the title and the text
		// alike, with 10 pixels before them.
		add(iconLabel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		// Weight x 1 lets the title take the rest of the width; 2 pixels separate it from the
		// text.
		add(titleLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		// The text takes all extra width and height, which gives the wrapping label the width it
		// wraps to.
		add(textLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		setIcon(icon);
		setTitle(title);
		setText(text);
	}

	/**
	 * Sets the icon.
	 * @param icon the icon, null for none
	 */
	public void setIcon(Icon icon)
	{
		iconLabel.setIcon(icon);
		iconLabel.setVisible(icon != null);
	}

	/**
	 * Sets the title.
	 * @param title the title or translation key, null for none
	 */
	public void setTitle(String title)
	{
		// Visibility tests the given title, not its translation, so only null or "" hides the
		// label.
		titleLabel.setText(TranslationManager.getInstance().getString(title));
		titleLabel.setVisible(title != null && title.length() > 0);
	}

	/**
	 * Gets the title.
	 * @return the translated title
	 */
	protected String getTitle()
	{
		// This is the label's current text, so it holds any markup a subclass put on the label.
		return titleLabel.getText();
	}

	/**
	 * Sets the text below the title.
	 * @param text the text, translation key or HTML, null for none
	 */
	public void setText(String text)
	{
		textLabel.setText(text);
		textLabel.setVisible(text != null && text.length() > 0);
		// The text's wrapped height can change, so the layout is redone.
		revalidate();
	}

	/**
	 * Gets the text below the title.
	 * @return the translated text
	 */
	public String getText()
	{
		return textLabel.getText();
	}

	/**
	 * Sets the font of the title.
	 * @param font the font
	 */
	public void setTitleFont(Font font)
	{
		titleLabel.setFont(font);
	}

	/**
	 * Chooses whether the title is drawn anti-aliased.
	 * @param antialiased true for anti-aliased text
	 */
	public void setTitleAntialiased(boolean antialiased)
	{
		titleLabel.antialiased = antialiased;
		titleLabel.repaint();
	}

	/**
	 * Sets the font of the paragraph and of its text.
	 */
	public void setFont(Font font)
	{
		super.setFont(font);
		// The panel's own constructor can set the font before the fields are initialised, while
		// textLabel is still null.
		if (textLabel != null)
		{
			textLabel.setFont(font);
		}
	}

	/**
	 * Enables or disables the paragraph and its labels.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		iconLabel.setEnabled(enabled);
		titleLabel.setEnabled(enabled);
		textLabel.setEnabled(enabled);
	}

	/**
	 * Gets the label of the title, for subclasses that dress it.
	 * @return the title label
	 */
	protected JLabel getTitleLabel()
	{
		return titleLabel;
	}
}
