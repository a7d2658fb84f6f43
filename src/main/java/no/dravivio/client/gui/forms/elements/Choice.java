/*
 * Shows an enum-valued form node as a column of radio buttons, one per choice. getFormComponent
 * builds a combo box model from an AxxEnum or AxxStringEnum value and rebuilds the buttons only
 * when a different value object arrives. It then syncs the selected button and editability from
 * the node. Clicking a button writes a clone of the value, set to that button's text, back to the
 * node and marks the node edited.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxRadioButton;
import no.dravivio.client.gui.AxxStringEnumComboBoxModel;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxValue;

public class Choice extends Group {
	private ButtonGroup group;
	private AxxRadioButton[] buttons;
	private DefaultComboBoxModel model;
	/**
	 * Last value seen, compared by identity to decide whether the buttons must be rebuilt.
	 */
	private Object value;
	private AxxFormNode node;
	
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			AxxRadioButton radio = (AxxRadioButton)e.getSource();
			String item = radio.getText();
			model.setSelectedItem(item);
			
			// The clone becomes this.value, so if the node hands back this same object, the next
			// getFormComponent call keeps the existing buttons.
			value = ((AxxValue)value).clone();
			
			if (value instanceof AxxEnum) {
				((AxxEnum)value).setValue(item);
			} else if (value instanceof AxxStringEnum) {
				((AxxStringEnum)value).setValue(item);
			}
			node.setValue(value);
			node.setEdited(true);
		}
	};
	
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		this.node = node;
		if (value != this.value) {
			this.value = value;
			this.model = null;
			if (value instanceof AxxEnum) {
				this.model = new AxxEnumComboBoxModel(false);
				((AxxEnumComboBoxModel)this.model).setEnum((AxxEnum)value);
			} else if (value instanceof AxxStringEnum) {
				this.model = new AxxStringEnumComboBoxModel(false);
				((AxxStringEnumComboBoxModel)this.model).setEnum((AxxStringEnum)value);
			}
			createButtons();
			// Any other value type leaves model and buttons null, so the selection sync below is
			// skipped.
			if (this.model == null) {
				Logger.getLogger().error(node.getTag()+" only supports AxxEnum and AxxStringEnum values");
			}
		}
		PropertyConstraint pc = node.getPropertyConstraint();
		if (pc != null && buttons != null) {
			boolean editable = pc.isEditable();
			Object editableObject = node.getProperty("editable");
			if (editableObject != null) {
				editable = FormUtil.getBoolean(editableObject);
				pc.setEditable(editable);
			}
			Object selected = this.model.getSelectedItem();
			for (int i = 0; i < this.buttons.length; i++) {
				if (buttons[i].getText().equals(selected)) {
					// The listener is detached while the matching button is selected in code, so
					// syncing with the model is not handled as a user click.
					buttons[i].removeActionListener(actionListener);
					buttons[i].setSelected(true);
					buttons[i].addActionListener(actionListener);
				}
				// Buttons are only disabled here, never re-enabled.
				if (!editable) buttons[i].setEnabled(false);
			}
		}
		
		String tip = (String)node.getProperty("tooltip");
		if (tip != null) {
			// Here model is the form model parameter, not the combo box model field.
			setToolTipText(CommandManager.resolveContext(tip, model));
		}
		return super.getFormComponent(container, model, node, value);
	}

	private void createButtons() {
		// Old buttons are taken off both the panel and the old group before new ones replace them.
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				this.remove(buttons[i]);
				group.remove(buttons[i]);
			}
		}
		buttons = null;
		if (model == null) return;
		group = new ButtonGroup();
		buttons = new AxxRadioButton[model.getSize()];
		Insets insets = new Insets(0, 0, 0, 0);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new AxxRadioButton(model.getElementAt(i).toString());
			// Button i goes in column 0, row i, at its natural size, anchored top-left.
			add(buttons[i], new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, insets, 0, 0));
			buttons[i].addActionListener(actionListener);
			group.add(buttons[i]);
		}
	}

	public void setEnabled(boolean enable) {
		Boolean authorization = (Boolean)node.getProperty("authorized");
		// An "authorized" property equal to Boolean.FALSE overrides any request to enable.
		if (authorization != null && authorization == Boolean.FALSE) enable = false; 
		super.setEnabled(enable);
	}
}
