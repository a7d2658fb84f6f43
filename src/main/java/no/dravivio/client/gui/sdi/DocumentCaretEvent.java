package no.dravivio.client.gui.sdi;

import java.util.EventObject;

/**
 * Tells the views of a document where to put the caret.
 * @see TextDocumentListener
 */
public class DocumentCaretEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int dot;

	/**
	 * @param source The document.
	 * @param dot The offset to put the caret at.
	 */
	public DocumentCaretEvent(Object source, int dot) {
		super(source);
		// The offset is not checked against the length of the document here.
		this.dot = dot;
	}

	/**
	 * @return The offset to put the caret at.
	 */
	public int getDot() {
		return dot;
	}
}
