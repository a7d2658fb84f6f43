package com.ericsson.client.appl.gui;

import java.awt.Font;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.common.resource.ResourceService;

/**
 * Label of the wizard pages. Its {@link WzLabelType} gives its look: a message with an error,
 * warning or information icon, the bold name of a value the user sets, or a heading.
 * The text may be a translation key.
 */
public class WzLabel extends AxxLabel {

	private static final long serialVersionUID = -4021764316255938845L;

	/**
	 * The kinds of wizard labels.
	 */
	public static enum WzLabelType {
		/** Plain text. */
		NONE,
		/** An error message, with the error icon. */
		ERROR,
		/** A warning message, with the warning icon. */
		WARNING,
		/** An information message, with the information icon. */
		INFORMATION,
		/** The name of a value the user sets, in bold. */
		SETABLE,
		/** The heading of a table, in bold. */
		TABLE_HEADER,
		/** The heading of a part of a page, bold and larger. */
		SUB_HEADER
	}

	/**
	 * Creates an empty plain label.
	 */
	public WzLabel() {
		this("", WzLabelType.NONE);
	}

	/**
	 * Creates an empty label of a type.
	 * @param type the type
	 */
	public WzLabel(WzLabelType type) {
		this("", type);
	}

	/**
	 * Creates a label.
	 * @param text the text or translation key
	 * @param type the type
	 */
	public WzLabel(String text, WzLabelType type) {
		super(text);
		// The text sits level with the top of the icon, so a wrapped message starts beside it.
		setVerticalTextPosition(SwingConstants.TOP);
		setType(type);
	}

	/**
	 * Gives the label the look of a type.
	 * @param type the type, null for plain text
	 */
	public void setType(WzLabelType type) {
		// Starting from the look and feel font rather than the current one keeps repeated calls
		// from stacking bold or size, and it undoes setBold.
		Font font = UIManager.getFont("Label.font");
		if (font == null) {
			font = getFont();
		}
		String icon = null;
		if (type == WzLabelType.ERROR) {
			icon = "tiny/Error.png";
		} else if (type == WzLabelType.WARNING) {
			icon = "tiny/Warning.png";
		} else if (type == WzLabelType.INFORMATION) {
			icon = "tiny/Information.gif";
		} else if (type == WzLabelType.SETABLE || type == WzLabelType.TABLE_HEADER) {
			font = font.deriveFont(Font.BOLD);
		} else if (type == WzLabelType.SUB_HEADER) {
			// For example, a 12 point font becomes 14 point bold.
			font = font.deriveFont(Font.BOLD, font.getSize2D() + 2f);
		}
		setFont(font);
		// Types without an icon clear any earlier one, so ERROR followed by NONE removes the icon.
		setIcon(icon == null ? null : ResourceService.getInstance().getImage(icon));
	}

	/**
	 * Shows the text in bold or plain.
	 * @param bold true for bold
	 */
	public void setBold(boolean bold) {
		// Derived from the current font, so a SUB_HEADER keeps its larger size; a later setType
		// resets it.
		setFont(getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN));
	}
}
