package no.dravivio.client.gui.table;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;

/**
 * Comparators for sorting table rows (maps) on the values of one column, set by
 * setSort, in ascending or descending order. Null values come first when
 * ascending. genericLexStringComparator compares plain objects.
 */
public class Comparators {

    private boolean ascending = true;
    /**
     * The column stays null until setSort; rows are then compared on their value under the key
     * null.
     */
    private String column;

    /**
     * Lexical order of the values as text, ignoring case, where runs of digits
     * compare by their numeric value ("Slot 2" before "Slot 10").
     */
    public final Comparator<Object> lexStringComparator = new RowComparator() {
        protected int compareValues(Object a, Object b) {
            return compareLex(text(a), text(b));
        }
    };

    /**
     * Order of the values as text (String.compareTo).
     */
    public final Comparator<Object> stringComparator = new RowComparator() {
        protected int compareValues(Object a, Object b) {
            return text(a).compareTo(text(b));
        }
    };

    /**
     * Numeric order of Integer values.
     */
    public final Comparator<Object> integerComparator = new RowComparator() {
        protected int compareValues(Object a, Object b) {
            // Any Number works here and is compared by intValue.
            return Integer.compare(((Number) a).intValue(), ((Number) b).intValue());
        }
    };

    /**
     * Numeric order of Long values.
     */
    public final Comparator<Object> longComparator = new RowComparator() {
        protected int compareValues(Object a, Object b) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
    };

    /**
     * Order of MOIDs (by their own order, e.g. the label of a GUIMOID).
     */
    public final Comparator<Object> moidComparator = new RowComparator() {
        protected int compareValues(Object a, Object b) {
            return compareComparable(a, b);
        }
    };

    /**
     * Chronological order of Date values.
     */
    public final Comparator<Object> dateComparator = new RowComparator() {
        protected int compareValues(Object a, Object b) {
            return ((Date) a).compareTo((Date) b);
        }
    };

    /**
     * Order of the (integer) values of AxxEnums.
     */
    public final Comparator<Object> axxEnumComparator = new RowComparator() {
        protected int compareValues(Object a, Object b) {
            if (a instanceof AxxEnum && b instanceof AxxEnum) {
                // Both AxxEnums compare by value. Otherwise the values compare as text, an AxxEnum
                // by its label.
                return Integer.compare(((AxxEnum) a).value(), ((AxxEnum) b).value());
            }
            return compareLex(text(a), text(b));
        }
    };

    /**
     * Natural order of Comparable values (e.g. a Severity).
     */
    public final Comparator<Object> comparableComparator = new RowComparator() {
        protected int compareValues(Object a, Object b) {
            return compareComparable(a, b);
        }
    };

    /**
     * Lexical order (as lexStringComparator, always ascending) of plain objects,
     * not rows.
     */
    public final Comparator<Object> genericLexStringComparator = new Comparator<Object>() {
        public int compare(Object a, Object b) {
            if (a == null || b == null) {
                // Null comes first, and this comparator is never reversed.
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            return compareLex(text(a), text(b));
        }
    };

    /**
     * @param ascending true for ascending order
     * @param column the id of the column the rows are sorted on
     */
    public void setSort(boolean ascending, String column) {
        this.ascending = ascending;
        this.column = column;
    }

    /**
     * Compares two rows by the value of the sort column.
     */
    private abstract class RowComparator implements Comparator<Object> {
        public int compare(Object row1, Object row2) {
            // A row without the column counts as a null value.
            Object a = ((Map) row1).get(column);
            Object b = ((Map) row2).get(column);
            int result;
            if (a == null || b == null) {
                // Nulls come first before the sign flip below, so they come last when descending.
                result = a == null ? (b == null ? 0 : -1) : 1;
            } else {
                try {
                    result = compareValues(a, b);
                } catch (ClassCastException ex) {
                    // Values of different types in one column are compared as text
                    result = compareLex(text(a), text(b));
                }
            }
            return ascending ? result : -result;
        }

        protected abstract int compareValues(Object a, Object b);
    }

    private static String text(Object o) {
        if (o instanceof AxxEnum) {
            // A null label gives the text "null".
            return String.valueOf(((AxxEnum) o).getLabel());
        }
        return o.toString();
    }

    private static int compareComparable(Object a, Object b) {
        return ((Comparable) a).compareTo(b);
    }

    /**
     * Compare ignoring case, digit runs by numeric value.
     */
    private static int compareLex(String s1, String s2) {
        // There are separate indices because digit runs of different length are matched ("a007"
        // against "a7").
        int i = 0;
        int j = 0;
        int n1 = s1.length();
        int n2 = s2.length();
        while (i < n1 && j < n2) {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(j);
            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                int e1 = i;
                while (e1 < n1 && Character.isDigit(s1.charAt(e1))) {
                    e1++;
                }
                int e2 = j;
                while (e2 < n2 && Character.isDigit(s2.charAt(e2))) {
                    e2++;
                }
                // Leading zeros are stripped but the last digit is kept: "007" becomes "7" and
                // "000" becomes "0". So "007" and "7" are equal and the scan goes on.
                String d1 = s1.substring(i, e1).replaceFirst("^0+(?=.)", "");
                String d2 = s2.substring(j, e2).replaceFirst("^0+(?=.)", "");
                // The longer number is greater ("10" against "9" gives 1). Comparing as text means
                // long runs cannot overflow.
                if (d1.length() != d2.length()) {
                    return d1.length() - d2.length();
                }
                // At equal length, the text order of digits is their numeric order.
                int c = d1.compareTo(d2);
                if (c != 0) {
                    return c;
                }
                i = e1;
                j = e2;
            } else {
                // Case is ignored by lowercasing each character on its own.
                int c = Character.toLowerCase(c1) - Character.toLowerCase(c2);
                if (c != 0) {
                    return c;
                }
                i++;
                j++;
            }
        }
        // When one text runs out, the shorter rest comes first ("Slot" before "Slot 1"). The
        // result is 0 only if both end together.
        return (n1 - i) - (n2 - j);
    }
}
