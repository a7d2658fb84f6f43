/*
 * Edits Long values in tables and forms as text in a masked field, with editValue holding the
 * current Long. On focus gain the focus listener shows the bare number with the caret at its end;
 * on focus loss it shows the number with its unit. getCellEditorValue parses the text: unparsable
 * text keeps the previous editValue, and a null value falls back to 0.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTable;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.text.MaskCharDocument;

/**
 * Editor for Long values; shows the unit only while the field
 * does not have focus.
 */
public class AxxLongCell extends AxxTableStringCell implements IFormEditor  {

	private Long editValue = null;
	
	FocusListener listener = new FocusListener() {
		@Override
		public void focusGained( FocusEvent event ) {
			showUnit( false );
			setTextValue( editValue );
			if (editValue != null) {
				// Places the caret after the digits, e.g. position 4 for 1500.
				textField.setCaretPosition( editValue.toString().length() );
			}
		}
		
		@Override
		public void focusLost( FocusEvent event ) {
			showUnit( true );
			setTextValue( editValue );
		}
	};
	
	public AxxLongCell() {
		textField.setDocument(new MaskCharDocument(292));
		textField.addFocusListener( listener );
	}

	public Object getCellEditorValue() {
		try {
			// Text such as "12x" throws and is ignored, so the previous value stays; if there was
			// none, 0 is returned.
			editValue = new Long(textField.getText());
		}catch (NumberFormatException n) {}
		if (editValue == null) {
			editValue = new Long(0);
		}
		return editValue;
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// A non-Long value clears editValue, while the text shows the new value.
		if (value instanceof Long) {
			editValue = (Long)value;
		} else {
			editValue = null;
		}
		setTextValue( value );
		return textField;
	}

	@Override
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		// The superclass sets up the field first; editValue and the text are then replaced for
		// this value.
		super.getFormComponent(container, model, node, value);
		if (value instanceof Long) {
			editValue = (Long)value;
		} else {
			editValue = null;
		}
		setTextValue( value );
		return textField;
	}
}
