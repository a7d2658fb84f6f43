package no.dravivio.client.gui;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import no.dravivio.common.lang.TranslationManager;

/**
 * Toggle button of the client. Texts and tool tips may be translation keys.
 * The icon is shown in gray until the mouse is over the button or the
 * button is selected, unless asked otherwise; the label can be hidden, the
 * text then shows as tool tip.
 */
public class AxxToggleButton extends JToggleButton
{
	private static final long serialVersionUID = -1559604290402124532L;

	/*
	 * No initializers: the constructors of JToggleButton already call
	 * setText and setIcon.
	 */
	/** True if the icon is always shown in colour. */
	private boolean colorIconOnly;
	/** True if the text is hidden. */
	private boolean labelHidden;
	/** The text, also when hidden. */
	private String label;
	/** The icon in colour. */
	private Icon colorIcon;

	/**
	 * Creates a toggle button with a text.
	 * @param text the text or translation key
	 */
	public AxxToggleButton(String text)
	{
		this(text, null);
	}

	/**
	 * Creates a toggle button with text and icon.
	 * @param text the text or translation key, may be null
	 * @param icon the icon, may be null
	 */
	public AxxToggleButton(String text, Icon icon)
	{
		super(text, icon);
		// Rollover must be enabled for the rollover icon to show.
		setRolloverEnabled(true);
	}

	/**
	 * Creates a toggle button running an action.
	 * @param a the action
	 */
	public AxxToggleButton(Action a)
	{
		super(a);
		setRolloverEnabled(true);
	}

	/**
	 * Shows the icon in gray until the mouse is over the button, or always in colour.
	 * @param showGrayIcon true for a gray icon
	 */
	public void setShowGrayIcon(boolean showGrayIcon)
	{
		this.colorIconOnly = !showGrayIcon;
		// Applies the colour icon again so the gray and rollover icons follow the new setting.
		setIcon(colorIcon);
	}

	/**
	 * Shows or hides the text; a hidden text shows as tool tip.
	 * @param showLabel true to show the text
	 */
	public void setShowLabel(boolean showLabel)
	{
		this.labelHidden = !showLabel;
		// Applies the stored text again so that hiding or showing takes effect.
		setText(label);
	}

	/**
	 * Sets the icon; the colour icon is kept for rollover, press and selection.
	 */
	public void setIcon(Icon icon)
	{
		colorIcon = icon;
		// Only an ImageIcon can be greyed; other icons are always shown in colour.
		if (!colorIconOnly && icon instanceof ImageIcon)
		{
			super.setIcon(new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage())));
			setRolloverIcon(icon);
			setPressedIcon(icon);
			setSelectedIcon(icon);
		}
		else
		{
			super.setIcon(icon);
			// Clears the icons from an earlier gray setup.
			setRolloverIcon(null);
			setPressedIcon(null);
			setSelectedIcon(null);
		}
	}

	/**
	 * Sets the text, translating a translation key.
	 */
	public void setText(String text)
	{
		// The text is kept even while hidden, so showing the label again brings it back.
		label = TranslationManager.getInstance().getString(text);
		if (!labelHidden)
		{
			super.setText(label);
		}
		else
		{
			super.setText(null);
			// A tool tip already set is kept; the hidden text only fills an empty one.
			if (getToolTipText() == null)
			{
				super.setToolTipText(label);
			}
		}
	}

	/**
	 * Sets the tool tip, translating a translation key.
	 */
	public void setToolTipText(String text)
	{
		super.setToolTipText(TranslationManager.getInstance().getString(text));
	}
}
