package no.dravivio.client.gui.table;

import java.awt.Component;
import java.math.BigInteger;

import javax.swing.JComponent;
import javax.swing.JTable;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.common.val.AxxBitsStringConstraint;
import no.dravivio.common.val.AxxHexStringConstraint;

/**
 * Custom CellEditor for tables. Can also be used in the forms component
 * (AxxForms).<br>
 * The editor gives the user the possibility to choose which bit to be set
 * (0-n) for an AxxBitsString value. The popup can be seen as a collection of
 * check boxes.
 * <p>
 * <pre>
 * [checkboxes]
 * --[selected] 0-n numbers of bits
 * </pre>
 * <p>
 * The value field accepts all hexadecimal values and prints the bit value as an
 * hexadecimal string.<br>
 * The value set in the AxxBitsString will be set at all representation when the
 * data model is updated or set.<br>
 * The hexadecimal value is the one which is saved in the data model.<br>
 * The binary value is the one shown to the user.
 * <p>
 * <pre>
 * E.g. [Hexadecimal value: 0A, Bit value: 0..n, Binary value: 0000 1010]
 * --[selected: 1,3]---Value in constraint: 0A
 * </pre>
 * <p>
 * Truncated hexadecimal value.
 * <pre>
 * E.g. [Hexadecimal value: 0000 0A, Bit value: 0..n, Binary value: 0000 1010]
 * --[selected: 1,3]---Value in constraint: 0000 0A 
 * </pre>
 *
 *
 * 
 */
public class AxxBitsStringEditor extends AxxHexStringEditor {

	private static final long serialVersionUID = -1774421708267787175L;
	/**
	 * Shadows the parent's field with the AxxBitsString type. Methods in this class read and write
	 * this field.
	 */
	protected AxxBitsString bitsValue = null;

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormEditor#getFormComponent(java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public JComponent getFormComponent(Component container,
			AxxFormModel model, AxxFormNode node, Object value) {
		// Values that are not an AxxBitsString leave the state unchanged, and the combo is still
		// returned.
		if (value instanceof AxxBitsString) {
			bitsValue = (AxxBitsString) value;
			editNode = node;

			// update the length of the checkbox
			AxxHexStringConstraint constraint = (AxxHexStringConstraint) bitsValue.getConstraint();
			
			// Sets the value through the combo model directly rather than through the parent's
			// text-validity check.
			combo.getModel().setSelectedItem(value);

			// Remove and create old checkboxes
			int amount = bitsValue.getBitLength();
			updatePane(amount, constraint);

			return combo;
		}

		return combo;

	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// This cast throws for any value that is not an AxxBitsString.
		bitsValue = (AxxBitsString) value;
		this.table = (AxxTable) table;

		combo.getModel().setSelectedItem(value);
		// Remove and create old checkboxes
		int amount = bitsValue.getBitLength();

		// Keeps the table edit alive while focus is in the check box popup.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);

		AxxBitsStringConstraint constraint = (AxxBitsStringConstraint) bitsValue.getConstraint();
		updatePane(amount, constraint);

		return combo;
		}

	/**
	 * Same bit order as the parent, with the first box as the most significant bit. For example, 8
	 * boxes giving "00001010" produce hex "a". The result keeps the current length and constraint.
	 */
	protected Object getValueInPopup() {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < group.length; i++) {
			if (group[i].isSelected()) {
				result.append("1");
			} else {
				result.append("0");
			}
		}

		BigInteger bigInt = new BigInteger(result.toString(), 2);

		AxxBitsString newBits = new AxxBitsString(bigInt.toString(16), bitsValue.getBitLength());
		newBits.setConstraint(bitsValue.getConstraint());

		return newBits;
	}

}
