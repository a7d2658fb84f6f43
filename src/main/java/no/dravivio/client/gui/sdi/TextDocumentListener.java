package no.dravivio.client.gui.sdi;

import javax.swing.event.DocumentListener;

/**
 * Document listener of a {@link TextDocument} that is also told where to put the caret.
 */
public interface TextDocumentListener extends DocumentListener {

	/**
	 * The document asks its views to put the caret at an offset.
	 * @param e Holds the offset.
	 */
	void caretUpdate(DocumentCaretEvent e);
}
