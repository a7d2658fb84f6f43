package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;

import no.dravivio.common.lang.TranslationManager;

/**
 * A helper/utility class for the Form.
 */
public class AttributeGroupUtil {
    private static TranslationManager tm = TranslationManager.getInstance();

    /**
     * Returns a SwingConstants value for an alignment tag. One of:
     * <ul>
     * <li>left</li>
     * <li>right</li>
     * <li>center</li>
     * </ul>
     * 
     * @param align the tag value
     * @param defaultAlignment the value returned for an unknown or missing tag
     * 
     * @return Returns a SwingConstants value
     */
    static int getAlignment(String align, int defaultAlignment) {
        // A null or unknown value returns the default alignment.
        if (align != null) {
            if (align.equals(AttributeGroupConstants.ALIGN_LEFT)) {
                return SwingConstants.LEFT;
            } else if (align
                    .equals(AttributeGroupConstants.ALIGN_RIGHT)) {
                return SwingConstants.RIGHT;
            } else if (align
                    .equals(AttributeGroupConstants.ALIGN_CENTER)) {
                return SwingConstants.CENTER;
            }
        }

        return defaultAlignment;
    }

    /**
     * Translates the string based on the pattern $[A-Za-z0-9-_.]+. If the result contains HTML tags it is wrapped in
     * <html></html> to enable formatting support.
     * 
     * @param s the string
     * @return the translated string
     */
    public static String translate(String s) {
        String translation = null;
        StringBuffer buf = new StringBuffer();
        // Matches placeholders such as "$form.title": a dollar sign followed by letters, digits,
        // "-", "_" or ".".
        Pattern pattern = Pattern.compile("(\\$[A-Za-z0-9-_\\.]+)");
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            String variable = matcher.group();
            translation = tm.getString(variable);
            // A translation equal to the key counts as no translation, and the placeholder is kept
            // as written. A null translation would throw here.
            if (!translation.equals(variable)) {
                // quoteReplacement stops "$" or "\" in the translation being read as group
                // references.
                matcher.appendReplacement(buf, Matcher.quoteReplacement(translation));
            }
        }
        matcher.appendTail(buf);

        String result = buf.toString();

        // Labels only render HTML when the text starts with <html>, so any tagged result is
        // wrapped unless it already does.
        if (containsHtmlTags(result) && !result.startsWith("<html>")) {
            result = "<html>" + result + "</html>";
        }

        return result;
    }

    /**
     * Removes all HTML tags from the specified string. Searches for the <code>(<[A-Za-z0-9-_/]+>)</code> pattern and
     * replaces an occuring tag with "".
     * 
     * @param s the string to search for tags
     * @return a string with all tags removed
     */
    public static String stripHtml(String s) {
        StringBuffer buf = new StringBuffer();
        // Only tags without attributes or spaces match, such as "<b>" or "</b>"; "<font
        // color=red>" is left in place.
        Pattern pattern = Pattern.compile("(<[A-Za-z0-9-_/]+>)");
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            matcher.appendReplacement(buf, "");
        }
        matcher.appendTail(buf);

        return buf.toString();
    }

    /**
     * Checks if a string contains html tags starting with <, any alphanumeric, "_", "-" or "/" and then ending with >.
     * 
     * @param s the string to check
     * @return boolean true if the string contains html tags, false otherwise
     */
    public static boolean containsHtmlTags(String s) {
        Pattern pattern = Pattern.compile("(<[A-Za-z0-9-_/]+>)");
        Matcher matcher = pattern.matcher(s);
        return matcher.find();
    }
}
