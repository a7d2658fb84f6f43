/*
 * Edits AxxInteger values in tables and forms in an AxxIntegerField, which getTextComponent
 * creates and the casts rely on. Both entry points go through setValue, which stores the value,
 * loads it into the field and builds the tooltip. The tooltip joins a base text (the column
 * tooltip in tables, the node's "tooltip" property in forms) with the constraint's legal values.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.text.AxxIntegerField;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;

public class AxxIntegerEditor extends AxxTableStringCell {

	private static final long serialVersionUID = -4879196804567273589L;

	private Object editValue;
	private AxxIntConstraint valConstraint;
	
	public AxxIntegerEditor() {
		super();
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table,
			Object value, 
			boolean isSelected, 
			int row, 
			int column) {
		super.getTableCellEditorComponent(table,value,isSelected,row,column);
		// Use the column tooltip as the base tooltip
		AxxTable.TooltipTableColumn tc = (AxxTable.TooltipTableColumn) table.getColumn(table.getColumnName(column));
		String tooltip = tc.getTooltip();
		setValue( value, tooltip );
		return textField;
	}
	
	@Override
	public Object getCellEditorValue() {
		AxxIntegerField intField = (AxxIntegerField)textField;
		Object value = intField.getValue();
		// When the field yields null, the last value is returned again, so the cell keeps its
		// previous value.
		editValue = value == null ? editValue : value;
		return editValue;
	}
	
	private void setValue( Object value, String toolTip ) {
		editValue = value;
		// Tooltip and constraint are cleared first, so nothing from the previously edited value
		// carries over.
		textField.setToolTipText( null );
		valConstraint = null;
		String constraintTooltip = null;
		if( value != null ) {
			AxxInteger ai = (AxxInteger)value;
			valConstraint = (AxxIntConstraint)ai.getConstraint();
			if( valConstraint != null ) {
				constraintTooltip = "Legal values: " + valConstraint.toString();
			}
			AxxIntegerField intField = (AxxIntegerField)textField;
			intField.setValue( ai );
		}
		else {
			textField.setText( "" );
		}
		// Combines the base tooltip with the "Legal values" text; either may be null.
		String formatedTooltip = StringUtil.getFormatedToolTip( toolTip, constraintTooltip );
		textField.setToolTipText(formatedTooltip);
	}	
	
	@Override
	public JTextComponent getTextComponent() {
		return new AxxIntegerField();
	}

	@Override
	public JComponent getFormComponent(Component container, AxxFormModel model,AxxFormNode node,Object value) {
		String toolTip = null;
		if( node != null ) {
			toolTip = (String)node.getProperty( "tooltip" );
		}
		setValue( value, toolTip );
		return textField;
	}
}
