package com.ericsson.client.appl.gui;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.gui.table.AxxTableStringCell;

/**
 * Cell of the wizard tables for a set of integer ids written as ranges, such as "1-10,12,20-22".
 * A set is shown in that form; the edited text is given back as a sorted set of the ids.
 */
public class WzRangeCellEditor extends AxxTableStringCell {

    private static final long serialVersionUID = 1L;

    /**
     * A range with more ids than this is taken as a typing error and skipped.
     */
    private static final int MAX_RANGE = 65536;

    public String getText(Object value) {
        if (value instanceof Set) {
            // A Set is shown in range form; its elements must be Integers.
            return toString((Set<Integer>) value);
        }
        return super.getText(value);
    }

    /**
     * @return the ids of the edited text, as a sorted set
     */
    public Object getCellEditorValue() {
        return toSet(textField.getText());
    }

    /**
     * Writes ids as comma separated ranges, for example {1,2,3,5,7,8} as "1-3,5,7-8".
     *
     * @param ids the ids, may be null
     * @return the ranges, empty for no ids
     */
    public static String toString(Set<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids == null) {
            return "";
        }
        // The TreeSet sorts the ids, so {5,1,2} gives "1-2,5".
        Iterator<Integer> it = new TreeSet<Integer>(ids).iterator();
        if (!it.hasNext()) {
            return "";
        }
        int first = it.next();
        int last = first;
        while (it.hasNext()) {
            int id = it.next();
            if (id != last + 1) {
                append(sb, first, last);
                first = id;
            }
            last = id;
        }
        append(sb, first, last);
        return sb.toString();
    }

    private static void append(StringBuilder sb, int first, int last) {
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(first);
        if (last != first) {
            sb.append('-').append(last);
        }
    }

    /**
     * Reads comma separated ids and ranges, such as "1-3, 5". Parts that are not a number or a
     * range of numbers are skipped.
     *
     * @param text the ranges, may be null
     * @return the ids, as a TreeSet
     */
    public static Set<Integer> toSet(String text) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (text == null) {
            return ids;
        }
        for (String part : text.split(",")) {
            part = part.trim();
            if (part.length() == 0) {
                continue;
            }
            try {
                // The search starts at index 1, so a leading minus is a sign: "-5" is the id -5,
                // and "-5-3" is the range -5 to 3.
                int dash = part.indexOf('-', 1);
                if (dash < 0) {
                    // A single id that is not a number is skipped through the catch below.
                    ids.add(Integer.valueOf(part));
                } else {
                    int from = Integer.parseInt(part.substring(0, dash).trim());
                    int to = Integer.parseInt(part.substring(dash + 1).trim());
                    // The subtraction is done in long so that far-apart bounds cannot overflow. A
                    // reversed range is skipped. "1-65536" (65536 ids) is read; "0-65536" (65537
                    // ids) is skipped.
                    if (to >= from && (long) to - from < MAX_RANGE) {
                        for (int id = from; id <= to; id++) {
                            ids.add(id);
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // not a number or a range: skipped
            }
        }
        return ids;
    }
}
