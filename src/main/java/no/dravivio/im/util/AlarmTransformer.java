package no.dravivio.im.util;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.mgt.notification.AlarmNotification;

/**
 * Writes alarms as XML text, for logging and for passing them on as text. An alarm becomes
 * <pre>
 * &lt;alarm type="..." seq="..."&gt;
 *   &lt;attribute name="Severity"&gt;...&lt;/attribute&gt;
 *   ...
 * &lt;/alarm&gt;
 * </pre>
 * with one attribute element for each value of the alarm, in its text form.
 */
public class AlarmTransformer {

    /**
     * Used only when toXMLString is asked to indent.
     */
    private static final String INDENT = "  ";

    public AlarmTransformer() {
    }

    /**
     * @param alarm the alarm
     * @param indent true to put each element on a line of its own, indented; false for one line
     * @return the alarm as XML text
     */
    public String toXMLString(AlarmNotification alarm, boolean indent) {
        String nl = indent ? "\n" : "";
        StringBuffer sb = new StringBuffer();
        // A null type is written as an empty type attribute, since escape turns null into "". The
        // sequence number is a number and is appended without escaping.
        sb.append("<alarm type=\"").append(escape(alarm.getType())).append("\" seq=\"")
                .append(alarm.getSequenceNumber()).append("\">").append(nl);
        Iterator iter = alarm.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object value = entry.getValue();
            if (indent) {
                sb.append(INDENT);
            }
            // String.valueOf writes a null key as "null" instead of failing. Elements follow the
            // iteration order of the alarm's entry set.
            sb.append("<attribute name=\"").append(escape(String.valueOf(entry.getKey()))).append("\"");
            if (value == null) {
                // A null value becomes an empty element, <attribute name="x"/>, so it can be told
                // apart from an empty string.
                sb.append("/>");
            } else {
                sb.append(">").append(escape(value.toString())).append("</attribute>");
            }
            sb.append(nl);
        }
        sb.append("</alarm>");
        return sb.toString();
    }

    /**
     * Replaces the characters that may not stand as they are in XML text or attribute values.
     */
    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Both quote kinds are escaped so the result fits attribute values quoted with
                // either.
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
