/*
 * Two string helpers: literal substring replacement, and building an HTML tooltip from an optional
 * bold value, a translated description and a constraint.
 */
package no.dravivio.client.util;

import no.dravivio.common.lang.TranslationManager;

public class StringUtil {

    /**
     * Replace the old substring with a new one.
     *
     * @param str
     * @param pattern
     * @param replace
     * @return The formatted string
     */
    public static final String replace(String str, String pattern,
                                       String replace) {
        // Replaces each non-overlapping match from left to right and resumes after the match. For
        // "a.b.c" with "." and "-" it copies "a", appends "-", copies "b", appends "-", then adds
        // the tail "c". A null input gives an empty string, not null.
        if (str != null) {
            int len = pattern.length();
            StringBuffer sb = new StringBuffer();
            int found = -1;
            int start = 0;
            while ((found = str.indexOf(pattern, start)) != -1) {
                sb.append(str.substring(start, found));
                sb.append(replace);
                start = found + len;
            }
            sb.append(str.substring(start));
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Same tooltip without the bold value line.
     */
    public static String getFormatedToolTip(String desc, String constraint) {
       return getFormatedToolTip(null, desc, constraint);
    }

    public static String getFormatedToolTip(String value, String desc, String constraint) {
        StringBuilder toolTipBuilder = new StringBuilder();

        if (value != null) {
            toolTipBuilder.append("<b>").append(value).append("</b>");
        }

        // Each present part after the first gets a blank line in front of it, so a value and a
        // constraint alone are joined by one "<br/><br/>".
        if (desc != null) {

            if (toolTipBuilder.length() > 0) {
                toolTipBuilder.append("<br/><br/>");
            }

            // The description is used as a translation key, not shown as given.
            String formatedDesc = TranslationManager.getInstance().getString(desc);
            toolTipBuilder.append(formatedDesc);
        }

        if (constraint != null) {

            if (toolTipBuilder.length() > 0) {
                toolTipBuilder.append("<br/><br/>");
            }

            toolTipBuilder.append(constraint);
        }
        
        if (toolTipBuilder.length() > 0) {
            // The length counts the inner markup too, so a short bold value can still push a
            // tooltip past the limit.
            boolean needWrap = toolTipBuilder.length() > 80; // longer tooltips get a fixed width of 380 so they wrap
            toolTipBuilder.insert(0, "<html>" + (needWrap ? "<p width=\"380\">" : ""));
            toolTipBuilder.append((needWrap ? "</p>" : "") + "</html>");

            return toolTipBuilder.toString();
        }

        // Returned only when value, description and constraint are all null.
        return null;
    }
}
