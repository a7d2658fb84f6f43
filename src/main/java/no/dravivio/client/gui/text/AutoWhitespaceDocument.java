package no.dravivio.client.gui.text;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Document implementation that allows characters and numbers to be entered within blocks separated
 * by delimiter characters.
 */
public class AutoWhitespaceDocument extends MaskCharDocument {

    protected int letterBlockLength = 0;
    protected JTextComponent textField = new JTextField();

    private int caretPos = 0;
    private int maxLetters = 0;
    private String delimiterChar = " ";

    /**
     * Create a Document that allows characters and number to be entered, inserting AutoWhitespace.
     * @param acceptedFlags Flags for the accepted character classes.
     * @param acceptedChars Characters that expand default accepted chars.
     * @param maxLength Maximum length of input
     * @param letterBlockLength Defines how many character will be allowed per chunk.
     * @param textField The Textfield this Document is connected to.
     */
    public AutoWhitespaceDocument(int acceptedFlags, String acceptedChars, int maxLength, int letterBlockLength, JTextComponent textField) {
        // Flag 8 is always added to the accepted flags, beside the caller's own.
        super(acceptedFlags | 8, acceptedChars, null, maxLength);
        this.textField = textField;
        this.letterBlockLength = letterBlockLength;
        int additionalLength = 0;

        //Reserve room for the delimiters between the blocks
        if (letterBlockLength!=0) {
            additionalLength = Math.round((float)maxLength/(float)letterBlockLength);
        }
        maxLetters = maxLength;
        setMaxLength(maxLength+additionalLength);
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        super.insertString(offset, str, attr);
        if (letterBlockLength!=0) {
            insertWhitespace();
        }
    }

    /**
     * Rebuilds the text so that no block has more than letterBlockLength characters and no two
     * delimiters are adjacent, moving the caret past each inserted or removed delimiter.
     */
    private void insertWhitespace() throws BadLocationException {
        String txt = getText(0, getLength());
        int letterCount = 0;
        int whitespaceCount = 0;
        caretPos = textField.getCaretPosition();

        for (int i = 0; i < txt.length(); i++) {
            if (Character.isLetterOrDigit(txt.charAt(i))) {
                letterCount++;
                whitespaceCount=0;
            } else if (
                    (delimiterChar.equals(" ")&&Character.isWhitespace(txt.charAt(i))) ||
                    (delimiterChar.equals(txt.substring(i,i+1)))) {
                letterCount = 0;
                whitespaceCount++;
            }

            //if letter counter is higher than accepted number, insert whitespace
            if (letterCount>letterBlockLength) {
                // With blocks of 3, "abcd" becomes "abc d"; the index steps over the new delimiter
                // and the count restarts at 1 for the character that overflowed.
                txt = txt.substring(0, i)+delimiterChar+txt.substring(i);
                i++;
                if (caretPos>=i) caretPos++;
                letterCount=1;
            }

          //if whitespace counter is higher than accepted number, delete whitespace
            if (whitespaceCount>1) {
                // Drops the delimiter just before a second consecutive one, so "ab  c" becomes "ab
                // c".
                txt = txt.substring(0, i-1)+txt.substring(i);
                i--;
                if (caretPos>=i) caretPos--;
            }
        }
        super.remove(0, getLength());
        // The bypass writes the rebuilt text straight back, so it is not sent through this class's
        // insertString, which would run the rebuild again.
        super.insertStringBypass(0,txt, null);
        textField.setCaretPosition(caretPos);
        postCheck(txt);
    }

    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs,len);
        // An empty insert after a removal makes the blocks and delimiters get rebuilt.
        insertString(offs, "", null);
    }

    public void SetAutoWhitespace(int letterBlockLength) {
        this.letterBlockLength = letterBlockLength;
    }

    /**
     * A space delimiter also matches any whitespace character; any other delimiter must match
     * exactly one character of the text.
     */
    public void setDelimiter(String delimiterChar) {this.delimiterChar = delimiterChar;}

    /**
     * Returns the amount of Character and Digit as an int from the input String.
     * @param txt
     * @return
     */
    private int getTotalLetterCount(String txt) {

        int totalLetterCount = 0;
        for (int i = 0; i < txt.length(); i++) {
            if (Character.isLetterOrDigit(txt.charAt(i))) {
                totalLetterCount++;
            }
        }

        return totalLetterCount;
    }

    /**
     * Method will delete characters and numbers if the blocks exceeds the number of accepted letters,
     * and removes delimiter char if found at the last index of the document.
     * This validator is in place if the user do not follow the entry of text to the Document correctly, like pasting text
     * to the field using the clipboard.
     * @param txt
     * @throws BadLocationException
     */
    protected void postCheck(String txt) throws BadLocationException{
        //removes wrong positioned characters in blocks
        int letterCount = 0;
        for(int i = 0; i < txt.length(); i++) {

            if (Character.isLetterOrDigit(txt.charAt(i))) {
                letterCount++;

            }
            else if (letterCount < letterBlockLength) {
                super.remove(i,1);
                insertWhitespace();
                txt = getText(0, getLength());
            }
            else { letterCount = 0; }
        }
        txt = getText(0, getLength());
        letterCount = 0;

        //removes characters if count exceeds maxlength
        int totalLetterCount = getTotalLetterCount(txt);
        if (totalLetterCount>maxLetters) {

            int columnsToRemove = 0;
            // Walks back from the end until enough letters are counted, and also counts the
            // delimiters passed, so that whole trailing columns are cut.
            for (int i = txt.length()-1; letterCount < totalLetterCount-maxLetters; columnsToRemove++) {

                if (Character.isLetterOrDigit(txt.charAt(i))) {
                    letterCount++;
                }
                i--;
            }
            super.remove(getLength()-columnsToRemove, columnsToRemove);
        }

        //removes whitespace at the last index
        txt = getText(0, getLength());
        // A trailing delimiter is removed, so the text never ends in a separator.
        if ( (txt.length()>0) && (
                (delimiterChar.equals(" ")&&Character.isWhitespace(txt.charAt(txt.length()-1))) ||
                (delimiterChar.equals(txt.substring(txt.length()-1, txt.length())))) ) {
            super.remove(getLength()-1,1);
        }
    }
}
