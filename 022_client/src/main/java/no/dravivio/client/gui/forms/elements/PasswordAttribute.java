/*
 * Edits a password attribute through an AxxTablePasswordCell and shows a placeholder instead of
 * the stored value. createEditorFor attaches an action listener and a focus listener that copy the
 * editor's value into the node and mark it edited. They do this only when the value differs from
 * the node's current value and from the placeholder in defaultVal. getFormComponent does its setup
 * once, guarded by the inherited initialized flag, and sets defaultVal from the node's "value"
 * property or "*****". For the passwordattribute tag with a StringRenderer, it returns a fixed
 * masked label instead of this component.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxPasswordField;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.table.AxxTablePasswordCell;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.PasswordString;

public class PasswordAttribute extends Attribute implements IFormElement {
	private static final long serialVersionUID = 6021169651601481358L;
	
	private static final String ATTR_PASSWORD_TAG = "passwordattribute";

    /**
     * Placeholder text shown in the editor; a typed value equal to it is never written back to the
     * node.
     */
    public String defaultVal;
	

	@Override
	protected JComponent createEditorFor(final AxxFormModel model, final AxxFormNode<?> node, PropertyConstraint pc) throws Exception {
		// A new password cell replaces the renderer on each call.
		renderer = new AxxTablePasswordCell();
		if (renderer instanceof IFormEditor) {
			((IFormEditor) renderer).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object value = ((IFormEditor) renderer).getCellEditorValue();
					Object oldValue = node.getValue();

					// A null value becomes "" so the equals call below cannot fail. Only the
					// placeholder check unwraps PasswordString; the node receives the value as it
					// came from the editor.
					if (value == null) {
						value = "";
					}
					Object plain = value instanceof PasswordString ? ((PasswordString) value).getValue() : value;
					if (!(oldValue == value || value.equals(oldValue)) && !(defaultVal != null && defaultVal.equals(plain))) {
						node.setValue(value);
						node.setEdited(true);
					}
				}
			});

			JComponent c = renderer.getFormComponent(this, model, node, null);

			c.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					Object value = ((IFormEditor) renderer).getCellEditorValue();
					Object oldValue = node.getValue();
					// The focus path unwraps both sides before comparing and stores the plain
					// value rather than a PasswordString.
					value = value instanceof PasswordString ? ((PasswordString) value).getValue() : value;
					oldValue = oldValue instanceof PasswordString ? ((PasswordString) oldValue).getValue() : oldValue;
					// only a real change that differs from the placeholder value marks the node edited
					if (value != null && !value.equals(oldValue) && !value.equals(defaultVal) && oldValue != value) {
						node.setValue(value);
						node.setEdited(true);
					}
				}
			});
			// The width defaults to 15 columns when the "columns" property is missing.
			int cols = FormUtil.getInt((String) node.getProperty("columns"), 15);

			((AxxPasswordField) c).setColumns(cols);
			return c;
		}
		return (JComponent) renderer;
	}

	public JComponent getFormComponent(Component parent, AxxFormModel model, AxxFormNode<?> node, Object value) {
		JComponent comp = null;
		JComponent pwdAttr = this;
		// Creation runs only once; later calls only refresh the colour and component name.
		if (!initialized) {
			create((Container) parent, model, node);
			// The placeholder is used only when no value is passed in, and the renderer displays
			// it.
			if (value == null) {
				 defaultVal = (String) node.getProperty("value");
				 if (defaultVal == null){
					defaultVal = "*****";  
				 }
				comp = renderer.getFormComponent(parent, model, node, defaultVal);
			} 
			// Fixed masked label shown for this tag when the renderer is a StringRenderer; it is
			// returned in place of this component.
			if (node.getTag().equals(ATTR_PASSWORD_TAG) && renderer instanceof StringRenderer) {
				comp = new JLabel("*****");
				pwdAttr = (JComponent) comp;
			}
			initialized = true;
		}
		// Edited nodes are drawn in the edit colour; others use the look-and-feel's text field
		// foreground.
		setForeground(node.isEdited() ? GUIConstants.EDIT_COLOR : UIManager.getColor("TextField.foreground"));
		MgtUtil.setComponentName(node, (comp != null ? pwdAttr : super.getFormComponent(parent, model, node, value)));
		// pwdAttr is returned only when this call created comp; otherwise the superclass builds
		// the component.
		return comp != null ? pwdAttr : super.getFormComponent(parent, model, node, value); 
		
	}
}
