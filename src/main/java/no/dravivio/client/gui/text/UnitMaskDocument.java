package no.dravivio.client.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document of a decimal number followed by its unit (e.g. "12.5 dBm"). Only the
 * number can be edited: digits, one decimal point and, if allowed, a leading minus
 * sign; the unit stays at the end.
 */
public class UnitMaskDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private String suffix;
    private JTextComponent field;
    private boolean allowNegative = false;

    /**
     * @param unit the unit shown after the number (null or empty: none)
     * @param field the field of the document; its caret is kept before the unit
     */
    public UnitMaskDocument(String unit, JTextComponent field) {
        // The space is part of the suffix, so "dBm" gives "12.5 dBm".
        this.suffix = unit != null && unit.length() > 0 ? " " + unit : "";
        this.field = field;
    }

    /**
     * @param allowNegative true to allow a minus sign before the number
     */
    public void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }

    /**
     * @param withUnit true to include the unit
     * @return the text of the document
     * @throws BadLocationException never
     */
    public String getText(boolean withUnit) {
        try {
            return withUnit ? getText(0, getLength()) : getNumber();
        } catch (BadLocationException e) {
            // the whole text from 0 to getLength() is always there
            throw new IllegalStateException(e);
        }
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        String number = getNumber();
        // An offset inside the unit is moved to the end of the number.
        offset = Math.min(offset, number.length());
        // A text given with its unit, such as by setText, is stripped to the number before the
        // characters are checked.
        if (str.endsWith(suffix) && suffix.length() > 0) {
            // The text of a whole value given with its unit, e.g. by setText
            str = str.substring(0, str.length() - suffix.length());
        }
        StringBuffer sb = new StringBuffer(number);
        int pos = offset;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            String text = sb.toString();
            // Nothing may go before a leading minus sign. A digit is always allowed, a point only
            // while there is none, and a minus only at the start when negatives are allowed.
            // Inserting "3.1" at the end of "12.5" gives "12.531".
            boolean ok = !(pos == 0 && text.startsWith("-")) && (Character.isDigit(ch)
                    || (ch == '.' && text.indexOf('.') == -1)
                    || (ch == '-' && allowNegative && pos == 0 && text.indexOf('-') == -1));
            if (ok) {
                sb.insert(pos++, ch);
            }
        }
        // When no character was accepted the document and the caret stay as they were.
        if (pos == offset) {
            return;
        }
        // The whole text is rebuilt, so the unit stays at the end.
        setContent(sb.toString());
        if (field != null) {
            field.setCaretPosition(Math.min(pos, getNumber().length()));
        }
    }

    public void remove(int offset, int length) throws BadLocationException {
        String number = getNumber();
        // A removal that starts in the unit is ignored; one reaching into the unit is cut at the
        // end of the number.
        if (offset >= number.length()) {
            return;
        }
        int end = Math.min(offset + length, number.length());
        setContent(number.substring(0, offset) + number.substring(end));
        if (field != null) {
            field.setCaretPosition(offset);
        }
    }

    /**
     * @return the number part of the text
     */
    private String getNumber() throws BadLocationException {
        String text = getText(0, getLength());
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    /**
     * Replace the whole text by the number followed by the unit.
     */
    private void setContent(String number) throws BadLocationException {
        super.remove(0, getLength());
        // An empty number leaves the text empty, not showing the unit alone.
        super.insertString(0, number.length() > 0 || suffix.length() == 0 ? number + suffix : "", null);
    }
}
