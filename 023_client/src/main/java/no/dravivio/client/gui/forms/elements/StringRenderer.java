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

/**
 * Label based form element that renders a value as text, using the unit of its
 * constraints when one is set.
 */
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
        setText(getText(value));
        return this;
    }

    
    /**
     * Returns the text to be displayed.
     * 
     * @param value Value to be formatetd
     * @return String with formatted value
     */
    public String getText(final Object value) {
        // The unit of the constraints takes precedence; a null value is passed to the unit
        // unchanged rather than being mapped to an empty string.
        if (rConstraints != null) {
            AxxUnit unit = rConstraints.getUnit();
            if (unit != null) {
                return unit.getLabel(value);
            }
        }

        if (value != null) {
            return value.toString();
        }
        // A null value with no unit renders as an empty label.
        return "";
    }

    
    /**
     * {@inheritDoc}
     */
    public void addActionListener(final ActionListener l) {

    }

    
    /**
     * {@inheritDoc}
     */
    public void removeActionListener(final ActionListener l) {

    }

    
    /**
     * {@inheritDoc}
     */
    public Object getCellEditorValue() {
        // Returns the displayed label text, not the value that was passed in.
        return getText();
    }

}
