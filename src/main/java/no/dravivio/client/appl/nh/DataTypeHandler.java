package no.dravivio.client.appl.nh;

import java.util.Map;

import no.dravivio.common.ICallback;
import no.dravivio.common.xml.DocHandler;

/**
 * Finds the data type of a saved notification history file. A history table is saved with its
 * data type ("Alarms", "Events" or "Protection_Switches") as the tag of the root element, so the
 * name of the first element is handed to the callback; the rest of the document is ignored.
 */
public class DataTypeHandler implements DocHandler {
	private ICallback callback;
	private boolean found = false;

	public DataTypeHandler(ICallback callback) {
		this.callback = callback;
	}

	public void startDocument() throws Exception {
		// found is reset here so the same handler can read another document.
		found = false;
	}

	public void startElement(String tag, Map<String, String> attributes) throws Exception {
		// Only the first element, the root, is reported. Every later element is ignored.
		if (!found) {
			found = true;
			callback.call(tag);
		}
	}

	public void endElement(String tag) throws Exception {
	}

	public void endDocument() throws Exception {
	}

	public void text(String text) throws Exception {
	}
}
