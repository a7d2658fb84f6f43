/*
 * Shows a form node's password attribute through a password cell editor and writes edits back to
 * the node. createEditorFor connects the cell's action and focus-lost events to a comparison of
 * the entered value with the node's current value and the shown default; the node's value and
 * edited flag are set only on a real change. On first use, getFormComponent creates the component
 * and, when no value is given, shows the 'value' property or five asterisks as a default. For
 * nodes tagged passwordattribute with a string renderer, it shows a label instead that masks the
 * stored attribute with one asterisk per character.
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
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;

public class PasswordAttribute extends Attribute implements IFormElement
{
	private static final long serialVersionUID = 6021169651601481358L;
    private static final String ATTR_PASSWORD_TAG = "passwordattribute";
	/**
	 * Default text shown when no value is given; an entry equal to it is not written back to the
	 * node.
	 */
	public String defaultVal;

	protected JComponent createEditorFor(AxxFormModel model, final AxxFormNode node, PropertyConstraint pc) throws Exception
	{
		renderer = new AxxTablePasswordCell();

		if ( renderer instanceof IFormEditor )
		{
			((IFormEditor) renderer).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Object value = ((IFormEditor) renderer).getCellEditorValue();

					// Only mark the node as edited if the field has really been edited.
					Object oldValue = node.getValue();
					// An empty editor counts as an empty string, so the comparison below never
					// sees null.
					if ( value == null )
						value = "";

					// The placeholder is never written back as a real password, as on focus loss.
					Object plain = (value instanceof PasswordString) ? ((PasswordString)value).getValue() : value;
					// Written only when the value differs from the old one and is not the
					// unchanged default; for example, leaving the five asterisks in place changes
					// nothing.
					if ( oldValue != value && !(value.equals(oldValue)) && !(defaultVal != null && defaultVal.equals(plain)))
					{
						node.setValue(value);
						node.setEdited(true);
					}
				}
			});

			JComponent c = renderer.getFormComponent(this, model, node, null);
			c.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent e)
				{
					Object value = ((IFormEditor) renderer).getCellEditorValue();

					// Only mark the node as edited if the field has really been edited.
					Object oldValue = node.getValue();

					// Both sides are unwrapped to plain values, so a PasswordString and the same
					// text compare as equal.
					value = (value instanceof PasswordString) ? ((PasswordString)value).getValue() : value;
					oldValue = (oldValue instanceof PasswordString) ? ((PasswordString)oldValue).getValue() : oldValue;

					if ( value != null && !value.equals(oldValue) && !value.equals(defaultVal))
					{
						if ( oldValue != value )
						{
							node.setValue(value);
							node.setEdited(true);
						}

					}
				}
			});

			// The field width comes from the node's 'columns' property, or 15 columns when it is
			// not given.
			int cols = FormUtil.getInt((String) node.getProperty("columns"), 15);
			((AxxPasswordField) c).setColumns(cols);

			return c;
		}
		return (JComponent) renderer;
	}

	/**
	 * Creates the "Renderer" field to be displayed
	 */
	public JComponent getFormComponent(Component parent, AxxFormModel model, AxxFormNode node, Object value)
	{
		JComponent comp = null;
		JComponent pwdAttr = this;

		if ( !initialized )
		{
			create((Container) parent, model, node);

			// With no value, the renderer shows the node's 'value' property, or five asterisks
			// when there is none.
			if ( value == null )
			{
				defaultVal = (String) node.getProperty("value");
				if ( defaultVal == null )
					defaultVal = "*****";
				comp = renderer.getFormComponent(parent, model, node, defaultVal);
			}

            // For this tag with a string renderer, a read-only label that masks the stored
            // attribute replaces the editor, and it becomes the returned component.
            if (node.getTag().equals(ATTR_PASSWORD_TAG) && renderer instanceof StringRenderer) {
                MOID pwdMoid = node.getMOID();
                String pwdValue =(String) IMUtil.getInstance().getAttribute(pwdMoid, node.getId());
                if (null != pwdValue && pwdValue.trim().length() > 0) {
                    comp = new JLabel(strToPwdstr(pwdValue));
                } else {
                    comp = new JLabel("");
                }
                pwdAttr = comp;
            }

			initialized = true;
		}

		// edited values are shown in the edit color
		setForeground( node.isEdited() ? GUIConstants.EDIT_COLOR
				: UIManager.getColor("TextField.foreground"));

		// Once a component has been built here, the returned and named component is either this
		// attribute or the masking label; otherwise the superclass provides it.
		MgtUtil.setComponentName(node, comp != null ? pwdAttr : super.getFormComponent(parent, model, node, value));
		return comp != null ? pwdAttr : super.getFormComponent(parent, model, node, value);
	}

    /**
     * One asterisk per character, so "abc" becomes "***"; an empty string gives an empty result.
     */
    private String strToPwdstr(String str) {
        String pwd = "";
        for (int i = 0; i < str.length(); i++) {
            pwd += "*";
        }
        return pwd;
    }

}
