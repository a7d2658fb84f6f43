package no.dravivio.client.gui;

import javax.swing.Icon;
import javax.swing.border.BevelBorder;

/**
 * Item of a {@link Statusbar}: a label in a thin sunken frame.
 */
public class StatusLabel extends AxxLabel
{
	private static final long serialVersionUID = 1146352826862717745L;

	/**
	 * Creates a status item.
	 * @param text the text or translation key
	 * @param icon the icon, may be null
	 * @param horizontalAlignment one of the SwingConstants alignments
	 */
	public StatusLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
		// This is the same frame as the status text of Statusbar: a one pixel line inside insets
		// of 1 at top and bottom and 3 at the sides.
		setBorder(new ThinBevelBorder(BevelBorder.LOWERED, new java.awt.Insets(1, 3, 1, 3)));
	}
}
