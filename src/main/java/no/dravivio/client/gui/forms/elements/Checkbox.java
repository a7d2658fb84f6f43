/*
 * A checkbox form element built on Attribute that shows an enum or string-enum value as checked or
 * unchecked. It overrides the two factory hooks that Attribute.create calls. An editable node gets
 * a borderless Check with a click listener, and a read-only node gets an AxxFlatCheckbox with its
 * mouse listeners removed. getFormComponent works out which enum value means checked and which
 * means unchecked, from node properties or defaults, and sets the box to match. A click clones the
 * current value, stores the mapped value in it and writes it back to the node as edited.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import no.dravivio.client.gui.AxxFlatCheckbox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormRenderer;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;
import no.dravivio.common.val.AxxValue;

/**
 * A checkbox-renderer to be used as a form element.
 */
public class Checkbox extends Attribute {

	private JCheckBox check;

	/**
	 * These hold an Integer for AxxEnum constraints and a property object or default string for
	 * string enums; the click listener relies on that type split.
	 */
	private Object trueValue;
	private Object falseValue;
	private Object value;
	private AxxFormNode node;

	/**
	 * An extended checkbox to be configured for form-usage.
	 */
	private class Check extends JCheckBox implements IFormRenderer {

		/**
		 * Its getFormComponent returns the box itself, so Attribute's calls through the renderer
		 * field reach this same component.
		 */
		public Check() {
			setBorder(null);
		}

		public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
			return this;
		}
	}

	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			boolean selected = check.isSelected();
			// The mapped value is set on a clone, and the clone replaces the held value, so the
			// node receives the new instance.
			if (value != null) {
				value = ((AxxValue) value).clone();
			}

			// For enum
			if (value instanceof AxxEnum) {
				// Example with default properties: checked gives 1 and unchecked gives 2.
				int enumValue = selected ? ((Integer) trueValue).intValue() : ((Integer) falseValue).intValue();
				((AxxEnum) value).setValue(enumValue);
			}

			// For string enum.
			else if (value instanceof AxxStringEnum) {
				((AxxStringEnum) value).setValue(selected ? trueValue.toString() : falseValue.toString());
			}

			node.setValue(value);
			// Unlike Attribute's own listeners, this always marks the node edited, with no "track"
			// check and no comparison against the old value.
			node.setEdited(true);
		}
	};

	/**
	 * Returns a simple appropriate check-box prepared for rendering the
	 * given value.
	 */
	public JComponent getFormComponent(Component parent, AxxFormModel model, AxxFormNode node, Object value) {
		// The superclass call comes first because on the first call it runs create, which calls
		// the overrides below and so assigns check.
		JComponent comp = super.getFormComponent(parent, model, node, value);
		PropertyConstraint pc = node.getPropertyConstraint();
		boolean selected = false;
		this.node = node;
		this.value = value;

		if (pc != null) {
			Object c = pc.getConstraint();

			// For complex enums...
			if (c instanceof AxxEnumConstraint) {
				// If the properties are absent, checked maps to 1 and unchecked maps to 2.
				trueValue = getEnumValue((AxxEnumConstraint) c, "true", 1);
				falseValue = getEnumValue((AxxEnumConstraint) c, "false", 2);
				selected = (value != null && ((Integer) ((AxxEnum) value).getValue()).equals(trueValue));
			}
			else if (c instanceof AxxStringEnumConstraint) {
				// The defaults are "Enabled" for unchecked and "Disabled" for checked, and they
				// apply only when the node has no "false" or "true" property.
				falseValue = node.getProperty("false");
				if (falseValue == null) {
					falseValue = "Enabled";
				}
				trueValue = node.getProperty("true");
				if (trueValue == null) {
					trueValue = "Disabled";
				}
				// The box is checked only when the string value equals trueValue; a null value
				// always leaves it unchecked.
				selected = (value != null && ((AxxStringEnum) value).getValue().equals(trueValue));
			}

		}
		check.setSelected(selected);
		check.setOpaque(false);
		return comp;
	}

	protected JComponent createEditorFor(AxxFormModel model, AxxFormNode node, PropertyConstraint pc) throws Exception {
		this.check = new Check();
		renderer = (IFormRenderer) check;
		check.addActionListener(actionListener);
		return this.check;
	}

	protected JComponent createRendererFor(AxxFormModel model, AxxFormNode node, PropertyConstraint pc) throws Exception {
		// Removing every mouse listener means clicks cannot toggle this read-only box, and it
		// still draws the value.
		this.check = new AxxFlatCheckbox();

		// Remove mouse-listener
		MouseListener[] ears = check.getMouseListeners();
		for (int i = 0; i < ears.length; i++) {
			check.removeMouseListener(ears[i]);
		}

		renderer = (IFormRenderer) this.check;
		return check;
	}

	/**
	 * Resolves a checked or unchecked value from a node property: a number is used as it is, other
	 * text is matched against the enum ids, and a missing property or an unmatched id gives def.
	 * For example "3" gives 3, while an id "ON" found in the set gives that constant's value().
	 */
	private int getEnumValue(AxxEnumConstraint c, String property, int def) {
		String propertyValue = (String) node.getProperty(property);
		if (propertyValue == null) {
			return def;
		} else {
			int value = FormUtil.getInt(propertyValue, -1);
			// A property of "-1" is treated the same as non-numeric text, so it also goes through
			// the id search and may end at def.
			if (value == -1) {
				AxxEnum[] set = c.getAxxValueSet();
				for (int i = 0; i < set.length; i++) {
					if (propertyValue.equals(set[i].getId())) {
						return set[i].value();
					}
				}

			} else {
				return value;
			}
			return def;
		}
	}

}
