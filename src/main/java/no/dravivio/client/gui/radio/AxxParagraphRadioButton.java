package no.dravivio.client.gui.radio;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JRadioButton;

import no.dravivio.client.gui.forms.AbstractAxxParagraphButton;

/**
 * A paragraph (title, text and icon) with a radio button in front; a click
 * anywhere on the paragraph selects the radio button. Put several in one
 * {@link ButtonGroup} (see {@link #addToGroup(ButtonGroup)}) for a choice
 * among paragraphs.
 */
public class AxxParagraphRadioButton extends AbstractAxxParagraphButton
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty, unselected paragraph radio button.
	 */
	public AxxParagraphRadioButton()
	{
		// The radio button is made by a static method because it must exist before the super
		// constructor runs.
		super(createRadioButton());
	}

	/**
	 * Creates a paragraph radio button.
	 * @param icon the icon, may be null
	 * @param title the title or translation key, may be null
	 * @param text the text, may be null
	 */
	public AxxParagraphRadioButton(Icon icon, String title, String text)
	{
		this();
		// A null icon leaves the icon as the base class set it, rather than clearing it.
		if (icon != null)
		{
			setIcon(icon);
		}
		setTitle(title);
		setText(text);
	}

	private static JRadioButton createRadioButton()
	{
		JRadioButton b = new JRadioButton();
		// The radio button is not opaque, so the background of the paragraph shows through it.
		b.setOpaque(false);
		return b;
	}

	/**
	 * @return the radio button of the paragraph
	 */
	public JRadioButton getRadioButton()
	{
		return (JRadioButton) getButton();
	}

	/**
	 * Adds the radio button of the paragraph to a group.
	 * @param group the group
	 */
	public void addToGroup(ButtonGroup group)
	{
		// Only the inner button joins the group, so choosing another paragraph of the group
		// deselects this one.
		group.add(getButton());
	}
}
