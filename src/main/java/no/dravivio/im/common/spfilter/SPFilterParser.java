package no.dravivio.im.common.spfilter;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;

import no.dravivio.common.javacc.ParseException;
import no.dravivio.im.common.SPFilter;

/**
 * Parser of the text form of an {@link SPFilter}: elements separated by white space or commas,
 * each a slot and optionally a port or a port range, as written by SPFilter.toString.
 * <pre>
 *   element := slot [ "/" ports ]
 *   slot    := number | "*"
 *   ports   := number | "*" | [ number ] "-" [ number ]
 * </pre>
 * "*" stands for any slot or port, and an open end of a range for the lowest or highest port.
 * For example "1/2 3/* *&#47;4-7 5" gives the elements 1/2, 3/*, *&#47;4-7 and 5/*.
 */
public class SPFilterParser {

    private final Reader reader;

    /** The text read, and the position of the next character in it. */
    private String text;
    private int pos;

    /**
     * @param reader the filter text
     */
    public SPFilterParser(Reader reader) {
        this.reader = reader;
    }

    /**
     * Reads the filter text to its end.
     *
     * @return the elements, SPFilter.Single and SPFilter.PortRange, in the order given
     * @throws ParseException if the text is not a filter
     */
    public Collection Elements() throws ParseException {
        // The whole text is read first, so each step can look one character ahead and every error
        // message can quote the full filter.
        readAll();
        Collection result = new ArrayList();
        // Separators before the first element are skipped here, so an empty filter, or one of only
        // spaces and commas, gives an empty collection.
        skipSeparators();
        while (pos < text.length()) {
            result.add(element());
            // An element must end at a separator or at the end of the text: "1/2x" fails at 'x',
            // and "1/2-3-4" fails at the second '-'.
            if (pos < text.length() && !isSeparator(text.charAt(pos))) {
                throw error("Unexpected '" + text.charAt(pos) + "'");
            }
            skipSeparators();
        }
        return result;
    }

    private void readAll() throws ParseException {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[256];
        try {
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new ParseException("Could not read filter: " + e.getMessage());
        }
        text = sb.toString();
        pos = 0;
    }

    private SPFilter.FilterElement element() throws ParseException {
        Integer slot = numberOrStar("slot");
        if (pos >= text.length() || text.charAt(pos) != '/') {
            return new SPFilter.Single(slot, null);
        }
        pos++; // '/'
        if (pos < text.length() && text.charAt(pos) == '*') {
            pos++;
            return new SPFilter.Single(slot, null);
        }
        Integer from = number();
        // Either end of a range may be left out: "4-" and "-7" are open ends, and a lone "-" gives
        // a range with both ends null.
        if (pos < text.length() && text.charAt(pos) == '-') {
            pos++;
            Integer to = number();
            return new SPFilter.PortRange(slot, from, to);
        }
        // A "/" followed by nothing usable, as in "3/" or "3/,", is an error.
        if (from == null) {
            throw error("Port expected");
        }
        return new SPFilter.Single(slot, from);
    }

    /**
     * A number, or "*" for null.
     */
    private Integer numberOrStar(String what) throws ParseException {
        if (pos < text.length() && text.charAt(pos) == '*') {
            pos++;
            return null;
        }
        Integer n = number();
        if (n == null) {
            throw error(what + " expected");
        }
        return n;
    }

    /**
     * A number, or null if there is none at the position.
     */
    private Integer number() throws ParseException {
        int start = pos;
        // Only digits are taken, with no sign, so negative numbers cannot be written.
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            pos++;
        }
        if (start == pos) {
            return null;
        }
        try {
            return Integer.valueOf(text.substring(start, pos));
        } catch (NumberFormatException e) {
            // Numbers above Integer.MAX_VALUE (2147483647) end up here.
            throw error("Number too large");
        }
    }

    private static boolean isSeparator(char c) {
        return Character.isWhitespace(c) || c == ',';
    }

    private void skipSeparators() {
        while (pos < text.length() && isSeparator(text.charAt(pos))) {
            pos++;
        }
    }

    private ParseException error(String msg) {
        // Positions are reported from 1, so an error at pos 0 reads "position 1".
        return new ParseException(msg + " at position " + (pos + 1) + " in filter \"" + text + "\"");
    }
}
