/*
 * A styled text pane that adds zero-based line and offset lookups over the document's root
 * element, an optional word-wrap mode, and find and replace that delegate to a document
 * implementing ISearchable. Before each search or replace it copies its own caret into the
 * document, which searches from there, and then selects or scrolls to the returned offset. A
 * selection replaced through replaceSelection is grouped into one undo edit, except while
 * replaceAll runs.
 */
package no.dravivio.client.gui.sdi;

import java.awt.Dimension;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

import no.dravivio.client.gui.ISearchable;
import no.dravivio.client.gui.action.AxxUndoManager;

public class EditorArea extends JTextPane implements ISearchable {

	private boolean wordWrap = false;
	private boolean inProgress;

	public EditorArea() {
	}

	public EditorArea(StyledDocument doc) {
		super(doc);
	}

	/**
	 * Each child of the root element is one line, so a line index maps straight to that element's
	 * start offset.
	 */
	public int getLineStartOffset(int line) throws BadLocationException {
		return getDocument().getDefaultRootElement().getElement(line).getStartOffset();
	}

	/**
	 * Swing element end offsets are exclusive and count the line's newline, so this is one past
	 * the line's last character.
	 */
	public int getLineEndOffset(int line) {
		return getDocument().getDefaultRootElement().getElement(line).getEndOffset();
	}

	public int getLineOfOffset(int offset) throws BadLocationException {
		return getDocument().getDefaultRootElement().getElementIndex(offset);
	}

	/**
	 * Sets word wrap mode.
	 * @param wrap The wrap-mode.
	 */
	public void setWordWrap(boolean wrap) {
		wordWrap = wrap;
		revalidate();
	}

	/**
	 * Returns the word wrap mode.
	 * @return The wrap-mode.
	 */
	public boolean isWordWrap() {
		return wordWrap;
	}

	/**
	 * While wrapping, the pane is sized to the viewport width so lines wrap; otherwise it keeps
	 * its preferred width and the scroll pane scrolls sideways.
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return wordWrap;
	}

	/**
	 * Never narrower than the parent, so short unwrapped text still fills the view: with a
	 * 600-pixel parent, a requested width of 400 becomes 600.
	 */
	@Override
	public void setSize(Dimension d) {
		int width = getParent().getSize().width;
		if (d.width < width) {
			super.setSize(width, d.height);
		} else {
			super.setSize(d);
		}
	}

	/**
	 * @see javax.swing.text.JTextComponent#selectAll()
	 */
	@Override
	public void selectAll() {
		requestFocus();
		super.selectAll();
	}

	private AxxUndoManager getUndoManager() {
		Document document = getDocument();
		if (document instanceof UndoableTextDocument) {
			return ((UndoableTextDocument) document).getUndoManager();
		}
		return null;
	}

	/**
	 * @see javax.swing.text.JTextComponent#replaceSelection(java.lang.String)
	 */
	@Override
	public void replaceSelection(String content) {
		 // The inProgress flag set by replaceAll skips the undo grouping; the grouping needs the
		 // document to be an UndoableTextDocument.
		 if ((getSelectionStart() != getSelectionEnd()) && !inProgress) {
			 AxxUndoManager mgr = getUndoManager();
			 mgr.startUndoEdit("replace");
		     super.replaceSelection(content);
		     mgr.finishUndoEdit();
		 } else {
		     super.replaceSelection(content);
		 }
	}

	public int replace(String find, String replace, boolean down, boolean matchCase, boolean wholeWord) throws Exception {
		ISearchable doc = (ISearchable) getDocument();
		doc.setCaretPosition(getCaretPosition());
		int found = doc.replace(find, replace, down, matchCase, wholeWord);
		if (found != -1) {
			requestFocus();
			// The selection uses the length of find: a hit at 10 for "abc" selects 10 to 13.
			select(found, found + find.length());
		}
		return found;
	}

	public int replaceAll(String find, String replace, boolean matchCase, boolean wholeWord) throws Exception {
		inProgress = true;
		ISearchable doc = (ISearchable) getDocument();
		int found = doc.replaceAll(find, replace, matchCase, wholeWord);
		inProgress = false;
		return found;
	}

	/**
	 * Kept by search so searchNext marks its hit with the same length and direction.
	 */
	private String find;
	private boolean down = true;

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.ISearchable#searchNext()
	 */
	public int searchNext() throws Exception {
		ISearchable doc = (ISearchable) getDocument();
		doc.setCaretPosition(getCaretPosition());
		int found = doc.searchNext();
		markFound(find, down, found);
		return found;
	}

	public int search(String find, boolean down, boolean matchCase, boolean wholeWord) throws Exception {
		ISearchable doc = (ISearchable) getDocument();
		this.find = find;
		this.down = down;
		doc.setCaretPosition(getCaretPosition());
		int found = doc.search(find, down, matchCase, wholeWord);
		markFound(find, down, found);
		return found;
	}

	private void markFound(String find, boolean down, int found) throws Exception {
		if (found != -1) {
			if (down) {
				select(found, found + find.length());
			} else {
				setCaretPosition(found + find.length());
				moveCaretPosition(found);
			}
			scrollRectToVisible(modelToView(found));
		}
	}

	public void insert(String str, int offset) throws BadLocationException {
		getDocument().insertString(offset, str, null);
	}



}
