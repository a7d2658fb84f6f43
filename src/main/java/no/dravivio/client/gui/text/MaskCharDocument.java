package no.dravivio.client.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A valued document that implements a masking functionality. All available
 * characters are of fixed type and unmodifiable. Serves well when accepted text
 * is in a specific format, such as digits, decimal numbers, hexadecimals,
 * identifiers, timestamps, etc.
 * 
 * <p>
 * The class was designed to allow flexible determination of accepted characters
 * by using their common features. Thus, letters can be distinguished by whether
 * they are lowercase, uppercase or unspecified. Whole ranges of alphabet letters
 * can be selected and un-selected.
 * <li>Decimal numbers can be wrapped up with a bit combination of <code>NUMERIC</code> and <code>DOT</code> for
 * unsigned decimals
 * <li>Signed decimals by adding <code>MINUS</code>
 * <li>Normal engineering format (0.123E-5)
 * 
 * <p>
 * Example of use:
 * <code>
 * JTextField jtf = new JTextField(new MaskCharDocument( MaskCharDocument.INTEGER, "AbCd", "XxYZ" ), null, 0);
 * </code>
 * <br>
 * will ensure that <code>jtf</code> field will accept any integer numbers as well
 * as characters [<code>A,b,C,d</code>] and will not react to pushing <code>[X,x,Y,Z]</code> on keyboard.
 * 
 * <br>
 * <br>
 * The fastest way to retrieve the user-entered value is via
 * <blockquote><pre>
 * String str = jtf.getText();
 * </pre></blockquote>
 */
public class MaskCharDocument extends PlainDocument {
    /**
     * Bit flags combined with OR. ANY (0) accepts every character; UNDEFINED (-1) sets every bit
     * for the checks that test bits, yet adds no mask characters.
     */
    public static final int ANY = 0;
    public static final int LOWERCASE = 1;
    public static final int UPPERCASE = 2;
    public static final int NUMERIC = 4;
    public static final int SPACE = 8;
    public static final int DOT = 16;
    public static final int MINUS = 32;
    public static final int ALPHA = LOWERCASE | UPPERCASE;
    public static final int ALPHA_NUMERIC = LOWERCASE | UPPERCASE | NUMERIC | SPACE;
    public static final int ABS_INTEGER = NUMERIC;
    /**
     * The extra high bits make ABS_FLOAT, INTEGER, FLOAT and HEXADECIMAL distinct values, because
     * verifyNumbers compares maskBits with ==. Adding any other flag turns off those number
     * checks.
     */
    public static final int ABS_FLOAT = ABS_INTEGER | DOT | 0x40;
    /**
     * HEX letters are added only when every bit of ABS_HEXADECIMAL is set, so NUMERIC alone does
     * not enable a-f.
     */
    public static final int ABS_HEXADECIMAL = NUMERIC | 0x80;
    public static final int INTEGER = ABS_INTEGER | MINUS | 0x100;
    public static final int FLOAT = ABS_FLOAT | MINUS | 0x200;
    public static final int HEXADECIMAL = ABS_HEXADECIMAL | MINUS | 0x400;
    public static final int MATH = 0x800;
    public static final int FILE = 0x1000;

    public static final int WHITE_SPACE = 0x2000;
    public static final int ENGLISH_LETTERS_NWS = 0x4000;
    public static final int ENGLISH_LETTERS = ENGLISH_LETTERS_NWS | WHITE_SPACE;

    public static final int UNDEFINED = -1;

    private static final String HEX_CHARS = "abcdefABCDEF0123456789";
    private static final String MATH_CHARS = "+-/*%$£&|^=";
    private static final String FILE_CHARS = ":/\\._~!@#()`{}[];'?<>,";
    /**
     * When acceptedCharacters is exactly "E", verifyNumbers applies exponent rules: at most one E,
     * and '-' only right after an E.
     */
    private static final String EXTRA_CHARS = "E";

    private String acceptedCharacters = "";
    private String notAcceptedCharacters = "";
    private String[] acceptedStrings = new String[]{};  // list of strings that are accepted in their entirety, regardless of the `maskBits` attributed
    private String maskChars = "";
    private int maskBits = UNDEFINED;
    private int maxLength = UNDEFINED;

    public MaskCharDocument() {
        this(ALPHA_NUMERIC);
        
    }

    /**
     * Creates an instance of the document with the specified mask, no
     * additional character filters and maximum document length.
     * 
     * @param mask Defines the fixed characteristics of the characters the
     *            document accepts.
     */
    public MaskCharDocument(int mask) {
        this(mask, null, null, UNDEFINED);
    }

    /**
     * Creates an instance of the document with the specified mask, no
     * additional character filters and maximum document length.
     * 
     * @param mask Defines the fixed characteristics of the characters the
     *            document accepts.
     * @param maxLength Defines the maximum length of the document.
     */
    public MaskCharDocument(int mask, int maxLength) {
        this(mask, null, null, maxLength);
    }

    /**
     * Creates an instance of the document with the specified mask, additional
     * character filters and maximum document length.
     * 
     * @param mask Defines the fixed characteristics of the characters the
     *            document accepts.
     * @param acceptedChars Defines additional characters that will be accepted
     *            by the document regardless of their mask characteristics.
     */
    public MaskCharDocument(int mask, String acceptedChars) {
        this(mask, acceptedChars, null, UNDEFINED);
    }

    /**
     * Creates an instance of the document with the specified mask, additional
     * character filters and maximum document length.
     * 
     * @param mask Defines the fixed characteristics of the characters the
     *            document accepts.
     * @param acceptedChars Defines additional characters that will be accepted
     *            by the document regardless of their mask characteristics.
     * @param notAcceptedChars Defines characters that won't be accepted by the
     *            document regardless of their mask characteristics.
     */
    public MaskCharDocument(int mask, String acceptedChars, String notAcceptedChars) {
        this(mask, acceptedChars, notAcceptedChars, UNDEFINED);
    }

    /**
     * Creates an instance of the document with the specified mask, additional
     * character filters and maximum document length.
     * 
     * @param mask Defines the fixed characteristics of the characters the
     *            document accepts.
     * @param acceptedChars Defines additional characters that will be accepted
     *            by the document regardless of their mask characteristics.
     * @param notAcceptedChars Defines characters that won't be accepted by the
     *            document regardless of their mask characteristics.
     * @param maxDocumentLength Defines the maximum length of the document.
     */

    public MaskCharDocument(int mask, String acceptedChars, String notAcceptedChars, int maxDocumentLength) {
        super();
        if (acceptedChars == null) {
            this.acceptedCharacters = "";
        } else {
            this.acceptedCharacters = acceptedChars;
        }
        if (notAcceptedChars == null) {
            this.notAcceptedCharacters = "";
        } else {
            this.notAcceptedCharacters = notAcceptedChars;
        }
        // 0 is accepted as a limit; only negative values leave the length unlimited.
        if (maxDocumentLength > UNDEFINED) {
            setMaxLength(maxDocumentLength);
        }
        // setMask must run last; it rebuilds maskChars from the final maskBits.
        setMask(mask);
    }

    public void setMask(int mask) {
        this.maskBits = mask;
        rebuildMaskChars();
    }

    /**
     * Each mask change rebuilds maskChars, so the bits and the characters stay in step.
     */
    public void addMask(int mask) {
        this.maskBits |= mask;
        rebuildMaskChars();
    }

    public void removeMask(int mask) {
        this.maskBits &= ~mask;
        rebuildMaskChars();
    }

    public void filterMask(int mask) {
        this.maskBits &= mask;
        rebuildMaskChars();
    }

    public void setMaxLength(int maxDocumentLength) {
        this.maxLength = maxDocumentLength;
    }

    public int getMaxLength() {
        return maxLength;
    }
    
    /**
     * Get list of strings that are accepted regardless of mask
     * @return An array of String objects
     */
    public String[] getAcceptedStrings() {
        return acceptedStrings;
    }
    
    /**
     * Set list of strings that are accepted regardless of mask.
     * @param accepted An array of String objects
     */
    public void setAcceptedStrings(String[] accepted) {
        this.acceptedStrings = accepted;
    }

    /**
     * Only punctuation and hex groups are spelled out here; letters, digits and whitespace are
     * tested by character class in isCharAccepted.
     */
    private void rebuildMaskChars() {
        StringBuilder newMask = new StringBuilder();
        if (maskBits != UNDEFINED) {
            if ((maskBits & SPACE) == SPACE) {
                newMask.append(' ');
            }
            if ((maskBits & MINUS) == MINUS) {
                newMask.append('-');
            }
            if ((maskBits & DOT) == DOT) {
                newMask.append('.');
            }
            if ((maskBits & ABS_HEXADECIMAL) == ABS_HEXADECIMAL) {
                newMask.append(HEX_CHARS);
            }
            if ((maskBits & MATH) == MATH) {
                newMask.append(MATH_CHARS);
            }
            if ((maskBits & FILE) == FILE) {
                newMask.append(FILE_CHARS);
            }
        }
        maskChars = newMask.toString();
    }

    private boolean isCharAccepted(char ch) {
        boolean result = false;

        // A rejected character beats every other rule, even ANY and acceptedCharacters.
        if (notAcceptedCharacters.indexOf(ch) < 0) {
            if (maskBits == ANY) {
                result = true;
            } else if (maskChars.indexOf(ch) >= 0 || acceptedCharacters.indexOf(ch) >= 0) {
                result = true;
            } else if (((maskBits & ALPHA) > 0) && Character.isLetter(ch)) {
                result = true;
            } else if (((maskBits & NUMERIC) == NUMERIC) && Character.isDigit(ch)) {
                result = true;
            } else if (((maskBits & ENGLISH_LETTERS_NWS) == ENGLISH_LETTERS_NWS) && !Character.isWhitespace(ch)) {
                if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                    result = true;
                }
            } else if (((maskBits & WHITE_SPACE) == WHITE_SPACE) && Character.isWhitespace(ch)) {
                result = true;
            }
        }
        return result;
    }

    private char alignToCase(char ch) {
        char result = ch;

        // Changes case only when exactly one case bit is set; with both set or neither, the
        // character is left as it is.
        if ((maskBits & ALPHA) == UPPERCASE) {
            result = Character.toUpperCase(ch);
        } else if ((maskBits & ALPHA) == LOWERCASE) {
            result = Character.toLowerCase(ch);
        }
        return result;
    }

    private boolean verifyNumbers(int offset, char ch, StringBuilder sb) throws BadLocationException {
        boolean result = true;
        if (acceptedCharacters.length() <= 0) {
            // Allows one dot in total, counting the current document and the characters already
            // accepted from this insert.
            if (((maskBits == FLOAT) || (maskBits == ABS_FLOAT)) && ch == '.') {
                if (getLength() > 0) {
                    String text = getText(0, getLength());
                    if (text.indexOf(ch) >= 0)
                        result = false;
                }
                if (sb.indexOf(Character.toString(ch)) >= 0) {
                    result = false;
                }
            }
            // A minus is allowed only at the very start. offset + sb.length() is its position
            // after earlier accepted characters. Example: inserting "1-" at 0 keeps "1" and drops
            // "-".
            if (((maskBits == INTEGER) || (maskBits == FLOAT) || (maskBits == HEXADECIMAL)) && ch == '-'
                    && offset + sb.length() > 0) {
                result = false;
            }
        } else {
            if ((1 == acceptedCharacters.length()) && EXTRA_CHARS.equals(acceptedCharacters)) {
                if (((maskBits == INTEGER) || (maskBits == FLOAT) || (maskBits == HEXADECIMAL))) {
                    if (ch == '-' && getLength() > 0) {
                        if (offset > 0) {
                            if (offset < getLength()) {
                                // Inside the text, a minus is rejected next to another minus or
                                // unless the character before it is "E". This reads the document
                                // only, not sb, so several characters inserted at once are each
                                // checked against the unchanged document.
                                String textBegin = getText(0, offset).substring(offset - 1);
                                String text = getText(0, offset);
                                String textEnd = getText(0, offset + 1).substring(offset);
                                if (textBegin.equals(ch + "") || textEnd.equals(ch + "")
                                        || !EXTRA_CHARS.equals(text.substring(offset - 1))) {
                                    result = false;
                                }
                            } else {
                                String text = getText(0, offset);
                                if (!EXTRA_CHARS.equals(text.substring(offset - 1))) {
                                    result = false;
                                }
                            }
                        } else if (offset == 0) {
                            // At offset 0 the check fails only if the document already starts with
                            // "-".
                            String text = getText(0, offset + 1);
                            if (text.equals("-")) {
                                result = false;
                            }
                        }
                    } else if (ch == 'E' && getLength() > 0) {
                        String text = getText(0, getLength());
                        if (text.indexOf(ch) != -1) {
                            result = false;
                        }
                    }

                }
            }
        }
        return result;
    }

    private boolean verifyChar(int offset, char ch, StringBuilder sb) throws BadLocationException {
        boolean result = false;

        if (isCharAccepted(ch)) {
            result = verifyNumbers(offset, ch, sb);
        }
        return result;
    }

    /**
     * If str matches an accepted string from offset onward, it is inserted whole with no mask
     * checks or case change. Otherwise each rejected character is dropped quietly and the rest are
     * inserted.
     */
    protected void insertString2(int offset, String str, AttributeSet attr) throws BadLocationException {
        StringBuilder sb = new StringBuilder(str.length());
        boolean strCheck = false;
        
        // check if str is in acceptedStrings, starting from offset with length of str
        for(int i = 0; !strCheck && i < acceptedStrings.length; ++i) {
            String acceptedString = acceptedStrings[i];
            // Only the text from offset onward is compared; the characters already before offset
            // are not checked against the accepted string.
            if(acceptedString.length() > offset && acceptedString.substring(offset).startsWith(str))
                strCheck = true;
        }
        
        // if not accepted, give a chance for normal rules
        if(!strCheck) {
            // verify that the string matches the required rules
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (this.verifyChar(offset + sb.length(), ch, sb)) {
                    ch = alignToCase(ch);
                    sb.append(ch);
                }
            }
        } else {
            sb.append(str);
        }
        super.insertString(offset, sb.toString(), attr);
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null)
            return;
        // Check boundaries
        if (this.getMaxLength() != UNDEFINED) {
            int strLen = str.length();
            int docLen = getLength();
            // Overflow is cut to fit, not refused. Example: maxLength 5 and length 3 keep only the
            // first 2 characters. This is done before masking, so dropped characters can leave the
            // text shorter than the limit.
            if (docLen + strLen > this.getMaxLength()) {
                strLen = this.getMaxLength() - docLen;
                if (strLen > 0) {
                    this.insertString2(offset, str.substring(0, strLen), attr);
                }
            } else
                this.insertString2(offset, str, attr);
        } else
            this.insertString2(offset, str, attr);
    }

    /**
     * Skips masking, case change and the length limit.
     */
    public void insertStringBypass(int offset, String str, AttributeSet attr) throws BadLocationException {
        super.insertString(offset, str, attr);
    }
}
