/*
 * Supplies the form component for an editable enum value. When the node's property constraint
 * allows editing, it returns one reused filter combo box loaded with the constraint's labels and
 * the current label; otherwise it returns a read-only label. Input typed into the combo box is
 * turned into a new enum value through the constraint and stored on the node that was last shown
 * in editable mode, along with a "valid" flag. getCellEditorValue repeats the same conversion on
 * demand.
 */
package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnumConstraint;

/**
 * Form editor that shows an editable enum in a filter combobox.
 */
public class AxxFilterComboBoxRendererEditor implements IFormEditor {

	private JLabel label = new JLabel("");
	private AxxFilterComboBox filterComboBox;
	private AxxEditableEnum enumData;
	private String[] data;
	private boolean listenerAdded;
	private AxxFormNode currentNode;
	
	@Override
	public JComponent getFormComponent(Component container, AxxFormModel model, final AxxFormNode node,	Object value) {
		
		enumData = (AxxEditableEnum) value;
		// The combo box is created on the first call and kept, so the single input listener added
		// below stays attached across calls.
		filterComboBox = filterComboBox == null ? new AxxFilterComboBox(new String[0], "") : filterComboBox;
		
        String tip =  (String) node.getProperty("tooltip");
        String formatedTip = null;
        if (tip != null) {
            // The tooltip key is resolved against the model context, translated and formatted,
            // then used by the combo box here or by the label in the read-only branch.
            formatedTip = TranslationManager.getInstance().getString(CommandManager.resolveContext(tip, model));     //$NON-NLS-1$
            formatedTip = StringUtil.getFormatedToolTip(formatedTip, null);
            filterComboBox.setToolTipText(formatedTip);
        }

		PropertyConstraint pc = node.getPropertyConstraint();	
		if (pc.isEditable()) {
			currentNode = node;
	
			if (enumData != null) {
				AxxEnumConstraint constraint = (AxxEnumConstraint) enumData.getConstraint(); 
				data = constraint.getLabels();
				// With a null value the combo box keeps its previous data and no listener is
				// attached.
				filterComboBox.updateAllData(data, enumData.getLabel());
				// The listener is attached only on the first editable call; later calls reuse it,
				// and it reads enumData and the node from the latest editable call.
				if (!listenerAdded) {
					filterComboBox.addInputListener(new AxxFilterComboBox.InputListener() {

						@Override
						public void inputChanged(AxxFilterComboBox.InputEvent e) {
							boolean valid = filterComboBox.isInputValid();
							// The node is marked edited on every input change, even invalid input,
							// but its value is replaced only when the input is valid.
							currentNode.setEdited(true);
							if (valid) {
								AxxEnumConstraint cons = (AxxEnumConstraint) enumData.getConstraint();
								// The typed label is mapped to its index in the constraint, and
								// that index builds the new value.
								int index = cons.getValue(filterComboBox.getInput());
								AxxEditableEnum newValue = new AxxEditableEnum(index, cons); 
								
								currentNode.setValue(newValue);
							}
							currentNode.setProperty("valid", Boolean.valueOf(valid)); //$NON-NLS-1$
						}

					});
					
					listenerAdded = true;
				}
			}
			
			return filterComboBox;

		} else {
			// Read-only display: empty text when there is no value.
			label.setText(enumData == null ? "" : enumData.getLabel());
			if (null != formatedTip) {
				label.setToolTipText(formatedTip);
			}
			return label;
		}
	}
	/**
	 * Action listeners are ignored; changes reach the form only through the node.
	 */
	@Override
	public void addActionListener(ActionListener l) {

	}
	@Override
	public void removeActionListener(ActionListener l) {
	}
	@Override
	public Object getCellEditorValue() {
		// Returns null until an enum value has been shown or while the input is invalid.
		if (enumData != null && filterComboBox.isInputValid()) {
			AxxEnumConstraint cons = (AxxEnumConstraint) enumData.getConstraint();
			int index = cons.getValue(filterComboBox.getInput());
			return new AxxEditableEnum(index, cons);
		} else {
			return null;
		}
	}
}
