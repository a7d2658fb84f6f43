package no.dravivio.client.gui.sdi;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Styled document that colors the syntax of the JavaScript it holds, when coloring is on:
 * keywords, strings, numbers and comments. The text is colored again after each change, once
 * the change is done.
 */
public class SyntaxColoredDocument extends DefaultStyledDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * The order of the alternatives matters. Comments come first, so strings and keywords inside
	 * them are not coloured. Strings come before keywords. An unclosed string runs to the end of
	 * its line, and an unclosed block comment runs to the end of the text, so text being typed is
	 * coloured too.
	 */
	private static final Pattern SYNTAX = Pattern.compile(
		"(//[^\\n]*|/\\*(?s:.*?)(?:\\*/|\\z))"               // 1 comment
		+ "|(\"(?:[^\"\\\\\\n]|\\\\.)*\"?|'(?:[^'\\\\\\n]|\\\\.)*'?)" // 2 string
		+ "|\\b(break|case|catch|continue|default|delete|do|else|false|finally|for|function|if"
		+ "|in|instanceof|new|null|return|switch|this|throw|true|try|typeof|var|void|while|with)\\b" // 3 keyword
		+ "|\\b(\\d+(?:\\.\\d+)?)\\b");                       // 4 number

	private static final AttributeSet PLAIN = style(Color.black, false);
	/**
	 * STYLES[i] is the style of group i + 1 of SYNTAX, so both must keep the same order.
	 */
	private static final AttributeSet[] STYLES = {
		style(new Color(63, 127, 95), false),
		style(new Color(42, 0, 255), false),
		style(new Color(127, 0, 85), true),
		style(new Color(128, 0, 0), false)
	};

	private boolean coloring = true;
	private boolean pending = false;
	/** True while the text holds colors that are to be removed when coloring is turned off. */
	private boolean colored = false;

	private static AttributeSet style(Color color, boolean bold) {
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, color);
		StyleConstants.setBold(set, bold);
		return set;
	}

	/**
	 * @param coloring true to color the syntax, false to show the text plain.
	 */
	public void setColoring(boolean coloring) {
		this.coloring = coloring;
		scheduleColoring();
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		super.insertString(offs, str, a);
		scheduleColoring();
	}

	public void remove(int offs, int len) throws BadLocationException {
		super.remove(offs, len);
		scheduleColoring();
	}

	/**
	 * Colors the text on the event thread once the current change is done; several changes in a
	 * row are colored once.
	 */
	private void scheduleColoring() {
		if (pending) {
			return;
		}
		pending = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The flag is cleared before colouring, so a change made after this point
				// schedules a new pass. Setting attributes does not call insertString or remove,
				// so colouring does not schedule itself.
				pending = false;
				color();
			}
		});
	}

	private void color() {
		// When colouring is off and no colours are left, there is nothing to do.
		if (!coloring && !colored) {
			return;
		}
		String text;
		try {
			text = getText(0, getLength());
		} catch (BadLocationException e) {
			return;
		}
		// The whole text is first reset to plain, with its attributes replaced, so the colours of
		// text that no longer matches are removed.
		setCharacterAttributes(0, text.length(), PLAIN, true);
		// After colouring is turned off, one pass clears the colours; later passes return early.
		colored = coloring;
		if (!coloring) {
			return;
		}
		Matcher m = SYNTAX.matcher(text);
		while (m.find()) {
			for (int g = 1; g <= STYLES.length; g++) {
				if (m.group(g) != null) {
					// The first group that matched decides the style, since each match comes from
					// one alternative only.
					setCharacterAttributes(m.start(g), m.end(g) - m.start(g), STYLES[g - 1], true);
					break;
				}
			}
		}
	}
}
