package no.dravivio.client.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * An AutoWhitespaceDocument whose blocks are values (e.g. the octets of an octet
 * string in hexadecimal) and where the characters allowed at a position of a value
 * may be restricted (e.g. only 0-7 as the first digit of each value).
 */
public class AutoWhitespaceValueDelimiterDocument extends AutoWhitespaceDocument {

    private static final long serialVersionUID = 1L;

    private int[] positions = new int[0];
    private String[] domains = new String[0];

    /**
     * @see AutoWhitespaceDocument#AutoWhitespaceDocument(int, String, int, int, JTextComponent)
     */
    public AutoWhitespaceValueDelimiterDocument(int acceptedFlags, String acceptedChars, int maxLength,
            int letterBlockLength, JTextComponent textField) {
        super(acceptedFlags, acceptedChars, maxLength, letterBlockLength, textField);
    }

    /**
     * Restrict the characters allowed at positions of each value.
     *
     * @param positions the positions within a value (0 is the first character)
     * @param domains for each position, the characters allowed there
     */
    public void setCharacterDomain(int[] positions, String[] domains) {
        // A null argument lifts all restrictions instead of failing later in isInDomain.
        this.positions = positions != null ? positions : new int[0];
        this.domains = domains != null ? domains : new String[0];
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        // The position within its value of the first character inserted
        String before = getText(0, offset);
        int pos = 0;
        for (int i = before.length() - 1; i >= 0 && Character.isLetterOrDigit(before.charAt(i)); i--) {
            pos++;
        }
        StringBuffer accepted = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (!Character.isLetterOrDigit(ch)) {
                accepted.append(ch);
                // Any other character ends the value, so the next letter or digit is again at
                // position 0.
                pos = 0;
                continue;
            }
            // A run longer than the block length starts a new value. With block length 2, "ABC"
            // takes positions 0, 1, 0.
            if (letterBlockLength > 0 && pos >= letterBlockLength) {
                pos = 0;
            }
            // A refused character is dropped silently and does not advance the position.
            if (isInDomain(pos, ch)) {
                accepted.append(ch);
                pos++;
            }
        }
        super.insertString(offset, accepted.toString(), attr);
    }

    /**
     * @return true if the character is allowed at the position of a value
     */
    private boolean isInDomain(int pos, char ch) {
        // Only pairs up to the shorter array count. A null domain allows anything, and when
        // several entries name the same position, all of them must allow the character.
        for (int i = 0; i < positions.length && i < domains.length; i++) {
            if (positions[i] == pos && domains[i] != null && domains[i].indexOf(ch) == -1) {
                return false;
            }
        }
        return true;
    }
}
