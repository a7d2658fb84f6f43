package no.dravivio.client.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document of an integer: digits and a leading minus sign. Input that would not
 * make an integer (or one too big for a long) is refused with a beep.
 */
public class IntegerDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private JTextComponent field;

    /**
     * @param field the field of the document
     */
    public IntegerDocument(JTextComponent field) {
        this.field = field;
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null || str.length() == 0) {
            return;
        }
        String text = getText(0, getLength());
        // The whole text after the insert is checked, so a minus sign in the middle or a value
        // past the long range is refused. For example, a final "8" after "922337203685477580"
        // gives 9223372036854775808, which does not fit.
        String result = text.substring(0, offset) + str + text.substring(offset);
        if (isInteger(result)) {
            super.insertString(offset, str, attr);
        } else {
            field.getToolkit().beep();
        }
    }

    /**
     * @return true for an integer, a lone minus sign (start of one) or the empty text
     */
    private static boolean isInteger(String text) {
        // The empty text and a lone minus sign are accepted so that the user can begin typing a
        // number.
        if (text.length() == 0 || text.equals("-")) {
            return true;
        }
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
