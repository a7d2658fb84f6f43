/*
 * Edits AxxString cells under the value's own AxxStringConstraint. The table and form entry points
 * both go through setValue, which installs a MaskCharDocument built from the constraint's mask,
 * character sets and maximum length, and adds the constraint's limitation text to the tooltip.
 * isValid enforces the minimum and maximum lengths. getCellEditorValue builds a new AxxString only
 * when the text differs from the loaded value.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxStringConstraint;

public class AxxStringEditor extends    AxxTableStringCell {

	private Object editValue;
	private AxxStringConstraint valConstraint;

    /** Plain document for when we don't have a constraint */
    private static MaskCharDocument defaultDoc = new MaskCharDocument(0);



	@Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);

		// The column is looked up with its name as identifier, so the column's identifier must
		// equal that name and the column must be a TooltipTableColumn.
		AxxTable.TooltipTableColumn tc = (AxxTable.TooltipTableColumn)table.getColumn(table.getColumnName(column));
		String tooltip = tc.getTooltip();
		setValue(value, tooltip);
		return textField;

	}


	@Override
    public Object getCellEditorValue() {
		String v = textField.getText();
		try {
			// An untouched field returns the loaded object itself. If editValue is null, toString
			// throws; that, or any failure while building the constrained string, leads to an
			// AxxString without the constraint.
			if (!v.equals(editValue.toString()))
				editValue = new AxxString(v, valConstraint);
		} catch (Exception ex) {
			editValue = new AxxString(v);
		}
		return editValue;
	}

	@Override
    protected boolean isValid(Object value) {
		if (value != null && valConstraint != null) {
			String str = value.toString();
			int len = str.length();
			int min = valConstraint.getMinChars();
			int max = valConstraint.getMaxChars();
			// -1 means no limit on that side. With min 2 and max 5, "a" and "abcdef" fail and
			// "abc" goes on to the superclass check.
			if ((min != -1 && len < min) || (max != -1 && len > max))
				return false;
		}
		return super.isValid(value);
	}


	private void setValue(Object value, String tooltip) {
		editValue = value;
		if (editValue != null) {
			// Any non-null value must be an AxxString. A null value only clears the constraint and
			// leaves the field's document and text as they were.
			AxxString as = (AxxString)editValue;
			valConstraint = (AxxStringConstraint)as.getConstraint();
			if (valConstraint != null) {
				int max = valConstraint.getMaxChars();
				int mask = valConstraint.getMask();
				String acceptedChars = valConstraint.getAcceptedChars();
				String notAcceptedChars = valConstraint.getNotAcceptedChars();
				textField.setDocument(new MaskCharDocument(mask, acceptedChars, notAcceptedChars, max));
			} else {
				textField.setDocument(defaultDoc);
			}
			textField.setText(value.toString());
		} else { // value is null
			valConstraint = null;
		}
		String formatedTooltip = StringUtil.getFormatedToolTip(tooltip, (valConstraint == null ? null : valConstraint
		        .getLimitationDescription()));
		textField.setToolTipText(formatedTooltip);
	}

	@Override
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		String toolTip = null;
		if (node != null)
			toolTip = (String)node.getProperty("tooltip");

		setValue(value, toolTip);
		super.getFormComponent(container, model, node, value);
		return textField;
	}


}
