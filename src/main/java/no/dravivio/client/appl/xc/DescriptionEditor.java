/*
 * Table string cell editor whose text field uses a MaskCharDocument built from a fixed character
 * set and mask value; the second constructor also passes a maximum length.
 */
package no.dravivio.client.appl.xc;

import no.dravivio.client.gui.table.AxxTableStringCell;
import no.dravivio.client.gui.text.MaskCharDocument;

public class DescriptionEditor extends AxxTableStringCell {

	public DescriptionEditor() {
		textField.setDocument(new MaskCharDocument(24576, "!#/()=\\/*-_|@{}[]+:;"));
	}

	public DescriptionEditor(int maxLength) {
		textField.setDocument(new MaskCharDocument(24576, "!#/()=\\/*-_|@{}[]+:;", null, maxLength));
	}

}
