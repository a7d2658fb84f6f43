package no.dravivio.client.gui.sdi;

import java.io.IOException;

import javax.swing.text.Document;

/**
 * A document edited in an {@link SDIWindow}: a text document with a name (its file) that is read
 * from and written to files, and knows whether it has unsaved changes.
 */
public interface IDocument extends Document {

	/**
	 * @return The name of the document, its file or "Untitled".
	 */
	String getName();

	/**
	 * @return true when the document has changes that are not saved.
	 */
	boolean isChanged();

	/**
	 * Reads the document from a file.
	 * @param id Location and name of the file.
	 * @throws IOException When the file cannot be read.
	 */
	void open(String id) throws IOException;

	/**
	 * Writes the document to a file.
	 * @param id Location and name of the file.
	 * @throws IOException When the file cannot be written.
	 */
	void save(String id) throws IOException;
}
