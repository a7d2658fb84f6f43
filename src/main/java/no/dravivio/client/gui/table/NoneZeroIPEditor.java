/*
 * IP address editor that remembers the value it was opened with and returns a new
 * IPAddressNoneZero only when the text differs from that value. Otherwise it hands back the
 * original object unchanged.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.im.common.IPAddressNoneZero;

public class NoneZeroIPEditor extends IPEditor {
	/**
	 * Starting value, recorded by both the form and the table entry points before delegating to
	 * IPEditor.
	 */
	private Object ip = null;

	@Override
	public Object getCellEditorValue() {
		String value = textField.getText();
		// When the starting value is null, an empty text returns null.
		if (ip == null ? !value.isEmpty() : !ip.toString().equals(value)) {
			return new IPAddressNoneZero(value);
		}
		return ip;
	}

	@Override
	public JComponent getFormComponent(Component container,
			AxxFormModel model, AxxFormNode node, Object value) {
		ip = value;
		return super.getFormComponent(container, model, node, value);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		ip = value;
		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}
}
