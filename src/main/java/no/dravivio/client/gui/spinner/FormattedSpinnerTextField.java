package no.dravivio.client.gui.spinner;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

/**
 * The text field of a number spinner that shows whether the text typed is a valid
 * value (in range and on the step grid): an invalid value is shown in red. It
 * replaces the text field made by the spinner's editor and takes over its settings.
 */
public class FormattedSpinnerTextField extends JFormattedTextField {

    private static final long serialVersionUID = 1L;

    private static final Color INVALID = Color.red;

    /**
     * False until a value is found invalid (false also while the super class is
     * constructed, when the look and feel sets the colors).
     */
    private boolean invalid;
    private Color validForeground;

    /**
     * @param old the text field of the spinner editor to replace
     */
    public FormattedSpinnerTextField(JFormattedTextField old) {
        setName(old.getName());
        setFormatterFactory(old.getFormatterFactory());
        setValue(old.getValue());
        setEditable(old.isEditable());
        setColumns(old.getColumns());
        setHorizontalAlignment(old.getHorizontalAlignment());
        setFocusLostBehavior(old.getFocusLostBehavior());
        setInheritsPopupMenu(old.getInheritsPopupMenu());
        // The spinner editor follows the value of its text field
        PropertyChangeListener[] listeners = old.getPropertyChangeListeners();
        for (int i = 0; i < listeners.length; i++) {
            // Only the spinner editor's listener moves to this field; other listeners stay on the
            // old one.
            if (listeners[i] instanceof JSpinner.DefaultEditor) {
                old.removePropertyChangeListener(listeners[i]);
                addPropertyChangeListener(listeners[i]);
            }
        }
    }

    /**
     * @param valid false to show the text as an invalid value
     */
    public void setValid(boolean valid) {
        // The state already matches, so return. A second call with false would otherwise save red
        // as the colour to restore.
        if (valid != invalid) {
            return;
        }
        invalid = !valid;
        if (invalid) {
            // Keep the colour in use so that setValid(true) can restore it.
            validForeground = getForeground();
            super.setForeground(INVALID);
        } else {
            super.setForeground(validForeground);
        }
    }

    /**
     * While the text is red, a new foreground (for example from the look and feel) is kept for
     * later instead of replacing the red.
     */
    public void setForeground(Color fg) {
        if (!invalid) {
            super.setForeground(fg);
        } else {
            validForeground = fg;
        }
    }
}
