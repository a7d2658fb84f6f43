/*
 * Edits an AxxDouble in a table cell or form through a text field with a character-masking
 * document. setValue stores the value, takes its constraint, installs a fresh mask document and a
 * "Legal values" tooltip, then writes the text. getCellEditorValue cleans the text and builds a
 * new AxxDouble only when it differs from the stored value. A key listener revalidates after each
 * typed key, deferred so the check sees the text with that key applied.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.text.AxxDoubleField;
import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxDoubleConstraint;

/**
 * AxxDoubleEditor is a table editor for AxxDouble.
 */
public class AxxDoubleEditor extends AxxTableStringCell implements IFormEditor {

    private static final long serialVersionUID = -4879196804567273589L;

    /**
     * The value being edited; getCellEditorValue replaces it when the text changes, so later calls
     * compare against the last value built.
     */
    private Object editValue;

    /**
     * Taken from the value in setValue; null selects the plain parsing path in getCellEditorValue.
     */
    private AxxDoubleConstraint valConstraint;

    /**
     * Limits getFormComponent to adding the key listener on its first call.
     */
    private boolean initialize = true;

    private KeyListener keyListener = new KeyAdapter() {

        public void keyTyped(KeyEvent e) {
            if (textField instanceof AxxTextField) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        ((AxxTextField) textField).setContentValid(isValid(getCellEditorValue()));
                    }

                });
            }
        }

    };

    public AxxDoubleEditor() {
        // This mask document is used until setValue installs one per value.
        setDocument(new MaskCharDocument(628));
        textField.addKeyListener(keyListener);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        setValue(value);
        textField.getText();
        return textField;
    }

    /**
     * Null, or a value without an AxxDoubleConstraint, counts as valid; otherwise the constraint's
     * isLegal decides.
     */
    protected boolean isValid(Object value) {
        if (value != null) {
            AxxDouble ai = (AxxDouble) value;
            Object aic = ai.getConstraint();
            if (aic instanceof AxxDoubleConstraint) {
                return ((AxxDoubleConstraint) aic).isLegal(ai.doubleValue());
            }
        }
        return true;
    }

    public Object getCellEditorValue() {
        String v = getValidDoubleString();
        // A new value is built only when the cleaned text differs from the current value's text,
        // or when there is no current value and text was typed; otherwise the original object
        // comes back.
        if (editValue == null ? textField.getText().trim().length() > 0 : !v.equals(editValue.toString())) {
            double ival = 0.0;
            if (valConstraint != null) {
                Number editorValue = new Double(0.0);
                // A lone "-" or empty text becomes 0.0, since neither parses as a Double.
                if (!v.equals("") && !"-".equals(v)) {
                    editorValue = new Double(v);
                }
                editValue = valConstraint.createValue(editorValue);
                // The constraint's result is rewrapped as a plain AxxDouble carrying the same
                // constraint and double value.
                if (editValue instanceof AxxDouble && valConstraint != null) {
                    AxxDouble newEditValue = new AxxDouble();
                    newEditValue.setConstraint(valConstraint);
                    newEditValue.setValue(((AxxDouble) editValue).doubleValue());
                    editValue = newEditValue;
                }
            } else {
                try {
                    // Without a constraint the cleaned text is parsed directly, e.g. "2.5" gives
                    // an AxxDouble of 2.5.
                    ival = Double.parseDouble(v);
                    AxxDouble ai = new AxxDouble(ival, valConstraint);
                    ai.setValue(ival);
                    editValue = ai;
                } catch (Exception ex) {
                    // A parse failure keeps the previous editValue, or falls back to 0.0 when
                    // there was none.
                    if (editValue == null) {
                        editValue = new AxxDouble(ival);
                    }
                }
            }
        }

        return editValue;

    }

    /**
     * Examples: "" or spaces give "0"; "..5" gives "0"; "1.2.3" gives "1.2"; "5." splits to ["5"]
     * and gives "5.0"; "." splits to an empty array and gives "0". Text without a dot comes back
     * unchanged.
     */
    private String getValidDoubleString() {
        String valueText = textField.getText();
        String value = valueText;
        if (valueText.trim().length() == 0) {
            return "0";
        }
        if (valueText.indexOf(".") != -1) {
            if (valueText.startsWith("..")) {
                return "0";
            } else {
                String[] vlaueString = valueText.split("\\.");
                if (vlaueString != null && vlaueString.length > 1) {
                    value = vlaueString[0] + "." + vlaueString[1];
                } else if (vlaueString != null && vlaueString.length == 1) {
                    value = vlaueString[0] + "." + "0";
                } else if (vlaueString != null && vlaueString.length == 0) {
                    value = "0";
                }
            }
        }
        return value;
    }

    private void setValue(Object value) {
        editValue = value;
        textField.setToolTipText(null);
        valConstraint = null;
        if (value != null) {
            // Mask 84 is the default; 628 is used when the constraint's minimum is below zero.
            int mask = 84;
            AxxDouble ai = (AxxDouble) editValue;
            valConstraint = (AxxDoubleConstraint) ai.getConstraint();
            if (valConstraint != null) {
                if (valConstraint.getMinValue() < 0) {
                    mask = 628;
                }
                String tooltip = valConstraint.toString();
                textField.setToolTipText("Legal values: " + tooltip);
            }
            // A new document is installed on every call, so text and mask always match the current
            // value.
            MaskCharDocument document = new MaskCharDocument(mask, "E");
            if (valConstraint != null) {
                // With a constraint, the document's accepted strings are set to a single empty
                // string.
                String[] validNames = { "" };
                document.setAcceptedStrings(validNames);
            }
            textField.setDocument(document);
            setTextValue(value);
        } else {
            textField.setText("");
        }
        // The field's validity display follows the value just loaded.
        if (textField instanceof AxxDoubleField) {
            ((AxxDoubleField) textField).setContentValid(isValid(value));
        }
    }

    @Override
    public JTextComponent getTextComponent() {
        return new AxxDoubleField();
    }

    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        if (initialize) {
            textField.addKeyListener(keyListener);
            initialize = false;
        }

        // setValue runs after the base call, so its document, tooltip and text are the ones left
        // in place.
        super.getFormComponent(container, model, node, value);
        setValue(value);

        return textField;
    }
}
