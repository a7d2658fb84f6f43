package com.ericsson.client.appl.gui;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field of the wizard pages. It may hold at most a given number of characters: longer
 * input is cut to what fits. It keeps its width where the layout lacks room, rather than
 * shrinking to nothing.
 */
public class WzTextField extends JTextField {

	private static final long serialVersionUID = 5806264683592235641L;

	/**
	 * Creates a text field of any length.
	 * @param columns the width in columns
	 */
	public WzTextField(int columns) {
		super(columns);
	}

	/**
	 * Creates a text field that holds at most maxLength characters.
	 * @param columns the width in columns
	 * @param maxLength the largest number of characters
	 */
	public WzTextField(int columns, final int maxLength) {
		this(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {

			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
					throws BadLocationException {
				// An insert is a replace of zero characters, so both paths keep the same limit.
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				// room is what fits after the replaced characters are removed. With maxLength 10,
				// 8 characters held and 3 replaced, room is 5.
				int room = maxLength - (fb.getDocument().getLength() - length);
				if (text != null && text.length() > room) {
					// room can be below zero when the document is already longer; the text then
					// becomes empty, and the replaced characters are still removed.
					text = text.substring(0, Math.max(room, 0));
				}
				super.replace(fb, offset, length, text, attrs);
			}
		});
	}

	/**
	 * The minimum size is the preferred size, so that a grid bag layout short of room does not
	 * shrink the field to nothing.
	 */
	@Override
	public Dimension getMinimumSize() {
		// A minimum size set explicitly is still respected.
		return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
	}
}
