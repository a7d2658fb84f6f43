/*
 * A plain-text document, with syntax coloring off, that reads and writes files, marks itself
 * changed on every insert and removal, and implements regex find and replace. Searches start at
 * the offset given to setCaretPosition and walk the paragraph elements of each branch root, so a
 * match never spans two paragraphs. The most recent query is kept so searchNext can repeat it, and
 * find leaves the match length in matchLen, which replace and replaceAll read right after it.
 * Caret updates can be passed to listeners that implement TextDocumentListener.
 */
package no.dravivio.client.gui.sdi;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import no.dravivio.client.gui.ISearchable;
import no.dravivio.common.Logger;

public class TextDocument extends SyntaxColoredDocument implements IDocument, ISearchable {
	private boolean changed = false;
	private String name = "Untitled";
	private int caret;

	public TextDocument() {
		super();
		setColoring(false);
	}

	protected void clear() {
		try {
			remove(0, getLength());
		} catch (BadLocationException e) {
		}
	}
	
	/**
	 * Inserting marks the document changed, so the flag is cleared afterwards; location errors are
	 * ignored.
	 */
	protected void setText(String text) {
		clear();
		try {
			insertString(0, text, null);
			setChanged(false);
		} catch (BadLocationException e) {
		}
	}

	protected String getText() {
		try {
			return super.getText(0, getLength());
		} catch (BadLocationException e) {
		}
		return null;
	}

	/**
	 * Reads the content of the file into the document, and closes the reader.
	 */
	public void open(String id) throws IOException {
		File fp = new File(id);
	    FileReader reader = null;
	    try {
			reader = new FileReader(id);
			// The buffer is sized by the file's byte length, but decoding can give fewer
			// characters, so len counts what was read and the loop stops at a full buffer or end
			// of file.
			char[] buf = new char[(int) fp.length()];
			int len = 0;
			int n;
			while (len < buf.length && (n = reader.read(buf, len, buf.length - len)) != -1) {
				len += n;
			}
    		setText(new String(buf, 0, len));
	    	setName(id);
			setChanged(false);
	    } catch (Exception e) {
	    	Logger.getLogger().error("Exception occurs in TextDocument", e);
	    	if (e instanceof IOException) {
	    		throw (IOException) e;
	    	}
	    	// Any other exception is logged and rethrown as an IOException carrying its text; the
	    	// reader is closed in every case.
	    	throw new IOException(e.toString());
		} finally {
	    	if (reader != null) {
	    		reader.close();
	    		reader = null;
	    	}
	    }
	}

	/**
	 * Saves the content of the document to file, and closes the stream.
	 */
	public void save(String id) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(id));
		PrintWriter pw = new PrintWriter(out);
		pw.print(getText());
		// PrintWriter reports no exceptions, so checkError after closing is what shows a failed
		// write.
		pw.close();
		if (pw.checkError()) {
			throw new IOException("Could not write " + id);
		}
		out.flush();
		out.close();
		setName(id);
		setChanged(false);
	}

	/**
	 * Together with removeUpdate, this marks every edit, including undo and replace, as a change.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		setChanged(true);
		super.insertString(offs, str, a);
	}

	protected void removeUpdate(DefaultDocumentEvent e) {
		setChanged(true);
		super.removeUpdate(e);
	}

	public boolean isChanged() {
		return changed;
	}

	protected void setChanged(boolean changed) {
		this.changed = changed;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return getName();
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.ISearchable#searchNext()
	 */
	public int searchNext() throws Exception {
		// Repeats the last search with its stored options, or returns -1 if none has run.
		if (find != null) {
			return search(find, down, matchCase, wholeWord);
		}
		return -1;
	}

	private String find;
	private boolean down;
	private boolean matchCase;
	private boolean wholeWord;

	public int search(String find, boolean down, boolean matchCase, boolean wholeWord) throws Exception {
		this.find = find;
		this.down = down;
		this.matchCase = matchCase;
		this.wholeWord = wholeWord;
		int found = -1;
		// End is the last offset; going down, a search from the caret runs only when at least two
		// characters remain, then wraps to 0 with a beep: with length 100 and caret 99 it searches
		// from 0. Going up, it wraps to end.
		int end = getLength() - 1;
		if (down) {
			if ((end - caret) > 0) {
				found = find(find, down, matchCase, wholeWord, caret);
			}
			if (found == -1 && caret > 0) {
				Toolkit.getDefaultToolkit().beep();
				found = find(find, down, matchCase, wholeWord, 0);
			}
		} else {
			found = find(find, down, matchCase, wholeWord, caret);
			if (found == -1) {
				Toolkit.getDefaultToolkit().beep();
				found = find(find, down, matchCase, wholeWord, end);
			}
		}
		return found;
	}

	/**
	 * Start and length of the last hit from replace; a later call replaces that text only when the
	 * caret sits at its start or end. With a hit at 10 of length 3 and caret 13, it replaces 10 to
	 * 13 and searches again from 10 plus the replacement length.
	 */
	private int rFound = -1;
	private int rFoundLen;
	private int matchLen;

	public int replace(String find, String replace, boolean down, boolean matchCase, boolean wholeWord) throws Exception {
		int fLen = rFoundLen;
		if (rFound != -1 && (rFound == (caret - fLen) || rFound == caret)) {
			replace(rFound, fLen, replace, null);
			rFound = find(find, down, matchCase, wholeWord, rFound + replace.length());
		} else {
			rFound = find(find, down, matchCase, wholeWord, caret);
		}
		rFoundLen = matchLen;
		if (rFound == -1) {
			Toolkit.getDefaultToolkit().beep();
		}
		return rFound;
	}

	private int find(String find, boolean down, boolean matchCase, boolean wholeWord, int pos) throws BadLocationException {
		Element[] elements = getRootElements();
		int found = -1;
		if (wholeWord) {
			// The search text is compiled as a regular expression, and whole-word mode wraps it in
			// word boundaries.
			find = "\\b" + find + "\\b";
		}
		int flags = matchCase ? 0 : Pattern.CASE_INSENSITIVE;
		Pattern pattern = Pattern.compile(find, flags);
		for (int i = 0; i < elements.length && found == -1; i++) {
			if (elements[i] instanceof BranchElement) {
				Element e = elements[i];
				int num = e.getElementCount();
				if (down) {
					for (int j = 0; j < num && found == -1; j++) {
						Element p = e.getElement(j);
						int start = p.getStartOffset();
						int end = p.getEndOffset();
						int len = end - pos;

						// Paragraphs ending at or before pos are skipped; each later one is
						// matched from pos to its end, so with paragraphs [0,10) and [10,25) and
						// pos 4 it scans 4 to 10, then 10 to 25.
						if (pos <= start || len > 0) {
							String text = getText(pos, len);
							Matcher matcher = pattern.matcher(text);
							if (matcher.find()) {
								found = pos + matcher.start();
								matchLen = matcher.end() - matcher.start();
							}
							pos += len;
						}
					}
				} else {
					int pStart = e.getElementIndex(pos);
					for (int j = pStart; j >=0 && found == -1; j--) {
						Element p = e.getElement(j);
						int start = p.getStartOffset();
						int end = p.getEndOffset();
						int paragraphStart = start;
						int len = end - start;

						// The paragraph holding pos is cut at pos, so a match must end by pos;
						// earlier paragraphs are searched whole.
						if (pos >= start) {
							if (end > pos) {
								len = pos - start;
							}
							String text = getText(start, len);
							Matcher matcher = pattern.matcher(text);
							int m;
							start = 0;
							// keep the last match before pos
							while (matcher.find(start)) {
								m = matcher.start();
								start = m + 1;
								found = paragraphStart + m;
								matchLen = matcher.end() - m;
							}
						}
					}
				}
			}
		}
		return found;
	}

	/**
	 * Scans forward from 0 and resumes after each inserted replacement so it is not rescanned:
	 * replacing "a" with "ab" at 0 resumes at 2. Returns the start of the last replaced match, or
	 * -1.
	 */
	public int replaceAll(String find, String replace, boolean matchCase, boolean wholeWord) throws Exception {
		int pos = 0;
		int rLen = replace.length();
		int lastFound = -1;
		int found;
		while ((found = find(find, true, matchCase, wholeWord, pos)) != -1) {
			replace(found, matchLen, replace, null);
			pos = found + rLen;
			lastFound = found;
		}
		return lastFound;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.ISearchable#setCaretPosition(int)
	 */
	public void setCaretPosition(int index) {
		caret = index;
	}

	protected void fireCaretUpdate(int offset) {
		DocumentListener[] listeners = getDocumentListeners();
		DocumentCaretEvent e = new DocumentCaretEvent(this, offset);
		for (int i = 0; i < listeners.length; i++) {
			// Only listeners implementing TextDocumentListener receive the DocumentCaretEvent.
			if (listeners[i] instanceof TextDocumentListener) {
				((TextDocumentListener) listeners[i]).caretUpdate(e);
			}
		}
	}

	private Object userData;
	public void setUserData(Object data) {
		userData = data;
	}
	public Object getUserData() {
		return userData;
	}

}
