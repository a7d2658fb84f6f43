/*
 * Edits whole numbers in a string cell. While unfocused the field shows the number with its unit;
 * while focused it shows the bare number. On focus loss the text is parsed back into editValue.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTable;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.text.MaskCharDocument;

public class AxxTableIntegerCell extends AxxTableStringCell implements IFormEditor {

    /**
     * The last number that parsed; it is kept when the text does not parse.
     */
    private Integer editValue = null;

    public AxxTableIntegerCell() {
        textField.setDocument(new MaskCharDocument(292));
        // listener is an instance field, initialized before this constructor body runs, so it is
        // not null here.
        textField.addFocusListener(listener);
    }

    @Override
    public Object getCellEditorValue() {

        try {
            // Empty text gives null and then 0. Text that does not parse keeps the previous
            // number, so "abc" typed after 5 returns 5.
            if (textField.getText() != null && !"".equals(textField.getText())) {
                editValue = new Integer(textField.getText());
            } else {
                editValue = null;
            }

        } catch (NumberFormatException e) { /* keep the previous value */	}
        if (editValue == null) {
            editValue = new Integer(0);
        }
        return editValue;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);

        // A non-Integer value clears editValue from the previous edit.
        editValue = (value instanceof Integer) ? (Integer)value : null;

        setTextValue(value);

        return textField;
    }

    @Override
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        super.getFormComponent(container, model, node, value);

        editValue = (value instanceof Integer) ? (Integer)value : null;

        setTextValue(value);

        return textField;
    }

    FocusListener listener = new FocusListener() {
        public void focusGained(FocusEvent event) {
            showUnit(false);
            // Shows the stored number instead of the text with its unit, with the caret at the
            // end.
            setTextValue(editValue);
            textField.setCaretPosition(textField.getText().length());
        }

        public void focusLost(FocusEvent event) {
            // Parsing here updates editValue, so the next focus gain shows the number just
            // entered.
            setTextValue(getCellEditorValue());
            showUnit(true);
        }
    };



}
