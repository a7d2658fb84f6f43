/*
 * JLabel that shows a form value as text, optionally grouping digits in threes, or using the unit
 * label from its renderer constraints. getText prefers the unit label and turns null into an empty
 * string.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.mgt.AxxUnit;

import org.apache.commons.lang.StringUtils;

public class StringRenderer extends JLabel implements IFormEditor {

    protected PropertyConstraint rConstraints;

    public StringRenderer() {

    }

    public void setRendererConstraints(PropertyConstraint constraints) {
        rConstraints = constraints;
    }

    public StringRenderer(String text) {
        setText(text);
    }

    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        // A missing property becomes Boolean false, which never equals "true", so only the string
        // "true" turns on digit grouping.
        Object valueFormat = node.getProperty("valueFormat") == null ? false : node
                .getProperty("valueFormat");
        if (valueFormat.equals("true") && value != null) {
            setText(formatValue(value).toString());
        } else {
            setText(getText(value));
        }
        return this;
    }

    /**
     * Walks the digits from the right and puts a space before every third one: "1234567" gives "1
     * 234 567"; "123456" gives " 123 456", which trim turns into "123 456". Anything not made only
     * of digits comes back unchanged.
     */
    public Object formatValue(Object value) {
        if (StringUtils.isNumeric(value.toString())) {
            int count = 0;
            String result = "";
            for (int i = value.toString().length() - 1; i >= 0; i--) {
                count += 1;
                result = value.toString().charAt(i) + result;
                if (count % 3 == 0) {
                    result = " " + result;
                }
            }
            return result.trim();
        } else {
            return value;
        }
    }

    public String getText(Object value) {
        if (rConstraints != null) {
            AxxUnit unit = rConstraints.getUnit();
            if (unit != null) {
                return unit.getLabel(value);
            }
        }
        if (value != null) {
            return value.toString();
        }
        return "";
    }

    public void addActionListener(ActionListener l) {
    }

    public void removeActionListener(ActionListener l) {
    }

    /**
     * Returns the label's current text, not the value passed in.
     */
    public Object getCellEditorValue() {
        return getText();
    }

}
