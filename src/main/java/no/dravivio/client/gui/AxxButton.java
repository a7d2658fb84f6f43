package no.dravivio.client.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import no.dravivio.common.lang.TranslationManager;

/**
 * Button of the client.
 * <ul>
 * <li>Texts and tool tips may be translation keys.</li>
 * <li>Auto raise (the default): the button is flat and shows its border only
 * while the mouse is over it.</li>
 * <li>Gray icon (the default): the icon is shown in gray until the mouse is
 * over the button.</li>
 * <li>The label can be hidden; the text then shows as tool tip.</li>
 * </ul>
 */
public class AxxButton extends JButton
{
	private static final long serialVersionUID = 1963346214474089413L;

	/*
	 * The fields have no initializers: the constructors of JButton already
	 * call setText and setIcon, before initializers would run.
	 */
	private boolean autoRaise;
	/** True if the icon is always shown in colour. */
	private boolean colorIconOnly;
	/** True if the text is hidden. */
	private boolean labelHidden;
	/** The text of the button, also when the label is hidden. */
	private String label;
	/** The icon in colour. */
	private Icon colorIcon;

	private MouseAdapter raiseListener = new MouseAdapter()
	{
		public void mouseEntered(MouseEvent e)
		{
			// A disabled button shows no border under the mouse.
			if (isEnabled())
			{
				setBorderPainted(true);
			}
		}

		public void mouseExited(MouseEvent e)
		{
			// Leaving always hides the border, so a button disabled while the mouse is over it
			// still loses its border.
			setBorderPainted(false);
		}
	};

	/**
	 * Creates a button without text and icon.
	 */
	public AxxButton()
	{
		this(null, null);
	}

	/**
	 * Creates a button.
	 * @param text the text or translation key, may be null
	 * @param icon the icon, may be null
	 */
	public AxxButton(String text, Icon icon)
	{
		super(text, icon);
		setRolloverEnabled(true);
		// Runs after JButton's constructor, so the flat look replaces the one that constructor
		// set.
		setAutoRaise(true);
	}

	/**
	 * Creates a button running an action.
	 * @param a the action
	 */
	public AxxButton(Action a)
	{
		super(a);
		setRolloverEnabled(true);
		setAutoRaise(true);
	}

	/**
	 * Makes the button flat with a border only under the mouse, or a normal button.
	 * @param autoRaise true for a flat button
	 */
	public void setAutoRaise(boolean autoRaise)
	{
		this.autoRaise = autoRaise;
		// Removing first keeps the listener from being added twice when true is set again.
		removeMouseListener(raiseListener);
		if (autoRaise)
		{
			addMouseListener(raiseListener);
		}
		setBorderPainted(!autoRaise);
		setContentAreaFilled(!autoRaise);
	}

	/**
	 * Tells whether the button is flat.
	 * @return true for a flat button
	 */
	public boolean isAutoRaise()
	{
		return autoRaise;
	}

	/**
	 * Shows the icon in gray until the mouse is over the button, or always in colour.
	 * @param showGrayIcon true for a gray icon
	 */
	public void setShowGrayIcon(boolean showGrayIcon)
	{
		this.colorIconOnly = !showGrayIcon;
		// Setting the kept colour icon again builds or drops the gray copy for the new setting.
		setIcon(colorIcon);
	}

	/**
	 * Shows or hides the text; a hidden text shows as tool tip.
	 * @param showLabel true to show the text
	 */
	public void setShowLabel(boolean showLabel)
	{
		this.labelHidden = !showLabel;
		setText(label);
	}

	/**
	 * Sets the icon; the colour icon is kept for rollover and press.
	 */
	public void setIcon(Icon icon)
	{
		colorIcon = icon;
		// Only an ImageIcon can be grayed; other icons are always shown in colour.
		if (!colorIconOnly && icon instanceof ImageIcon)
		{
			// The normal icon is the gray copy, while rollover, pressed and selected show the
			// colour icon.
			super.setIcon(new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage())));
			setRolloverIcon(icon);
			setPressedIcon(icon);
			setSelectedIcon(icon);
		}
		else
		{
			super.setIcon(icon);
			setRolloverIcon(null);
			setPressedIcon(null);
			setSelectedIcon(null);
		}
	}

	/**
	 * Sets the text, translating a translation key. A hidden label keeps the
	 * text as tool tip.
	 */
	public void setText(String text)
	{
		// This also runs inside JButton's constructor, when labelHidden is still false, so the
		// text shows.
		label = TranslationManager.getInstance().getString(text);
		if (!labelHidden)
		{
			super.setText(label);
		}
		else
		{
			super.setText(null);
			// A tool tip already set is kept; the hidden text fills only an empty one.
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
