/*
 * Edits AxxIdRange values as text in a field given a MaskCharDocument with the extra characters
 * ",-"; reading the value builds a new AxxIdRange.
 */
package no.dravivio.client.gui.table;

import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.common.val.AxxIdRange;

public class AxxIdRangeEditor extends AxxTableStringCell {

	private static final long serialVersionUID = 4307675318563440902L;

	public AxxIdRangeEditor() {
		textField.setDocument(new MaskCharDocument(292,",-"));
	}
	
	public Object getCellEditorValue() {
		return new AxxIdRange(textField.getText());
	}
}
