/*
 * Keeps a board table sorted by one named column; its own two comparators read each row as a map
 * from column name to text. setSortColumn stores the column and direction. It picks a comparator
 * from the column id, or else from the type of the first non-null cell in that column. It then
 * sorts the row list once and notifies the table. positionComparator and descriptionComparator
 * read the ascending field at compare time, so setSortColumn must set it before sorting.
 * delayedSort records whether a requested sort is still owed.
 */
package com.ericsson.mlne.im.model;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.Comparators;
import no.dravivio.common.StringIntegerTokenizer;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;

public class BoardTableModel extends AxxMBTableModel {
    private static final long serialVersionUID = 1769190133792132553L;

    /**
     * Stays true after setSortColumn when the column exists but no row has a non-null cell in it,
     * or when sorting throws; false once a sort runs or when the id names no column.
     */
    private boolean delayedSort = true;
    /**
     * Index of the sort column, or -1 when the id matches no column.
     */
    private int sortColumn = -1;
    private String sortId = null;
    private boolean ascending = true;
    /**
     * Comparator chosen by the last type probe in setSortColumn.
     */
    private Comparator sortComparator;
    private Comparators comparators = new Comparators();

    /**
     * Passes the cell position and validity flag on to fireValueValidChange; the row data is not
     * touched here.
     */
    public void drawRedCell(int rowIndex, int columnIndex, boolean isValueValid) {
        fireValueValidChange(rowIndex, columnIndex, isValueValid);
    }

    public void setSortColumn(final String id, boolean ascending) {
        this.sortId = id;
        this.ascending = ascending;
        // A null id clears the stored sort id but leaves delayedSort, the column index and the row
        // order as they were.
        if (id == null) {
            return;
        }
        if (id != null) {
            delayedSort = true;
            // The shared Comparators get the same direction and id before any of their comparators
            // is picked below.
            comparators.setSort(ascending, id);
            sortColumn = getColumnIndex(id);
            if (sortColumn != -1) {
                try {
                    if (getRowCount() > 0){
                        // Only the first row with a non-null cell decides the comparator; e.g. if
                        // rows 0 and 1 hold null and row 2 holds an Integer, integerComparator
                        // sorts every row.
                        for (int i = 0; i < getRowCount(); i++) {
                            Object value = getValueAt(i, sortColumn);
                            if (value != null){
                                // Position and Module use the custom comparators below, whatever
                                // type their cells hold.
                                if (id.equals("Position")) {
                                    sortComparator = positionComparator;
                                } else if (id.equals("Module")) {
                                    sortComparator = descriptionComparator;
                                } else if (value instanceof Integer) {
                                    sortComparator = comparators.integerComparator;
                                } else if (value instanceof Long) {
                                    sortComparator = comparators.longComparator;
                                } else if (value instanceof MOID) {
                                    sortComparator = comparators.moidComparator;
                                } else if (value instanceof Date) {
                                    sortComparator = comparators.dateComparator;
                                } else if (value instanceof AxxEnum) {
                                    sortComparator = comparators.axxEnumComparator;
                                } else if (value instanceof Severity) {
                                    sortComparator = comparators.comparableComparator;
                                } else if (value instanceof ByteArray){
                                    sortComparator = comparators.stringComparator;
                                } else {
                                    sortComparator = comparators.lexStringComparator; 
                                }
                                
                                // Sort, flag change and change event run once, then break ends the
                                // scan.
                                Collections.sort(data, sortComparator);
                                delayedSort = false;
                                fireTableDataChanged();
                                break;
                            }
                        }
                        
                    }
                } catch (Exception e) {
                    // ignore!
                }
            } else {
                // An unknown column leaves nothing to sort, so no sort is pending.
                delayedSort = false;
            }
        }
    }
    
    /**
     * Orders rows by their Position text, split into tokens that are compared pair by pair until
     * one pair differs.
     */
    public Comparator<?> positionComparator = new Comparator() {
        @Override
        @SuppressWarnings("unchecked")
        public int compare(Object o1, Object o2) {
            try {
                int result = 0;
                HashMap<String, String> row1 = (HashMap<String, String>) o1;
                HashMap<String, String> row2 = (HashMap<String, String>) o2;

                String s1 = row1.get("Position");
                String s2 = row2.get("Position");

                // A position of "1" sorts before any other position; two rows of "1" compare
                // as equal.
                if(s2.equals("1")) return s1.equals("1") ? 0 : 1;
                // This check ignores ascending, so "1" stays first in descending order too.
                if(s1.equals("1")) return -1;

                // Tokens can be numbers (BigDecimal) or text; numbers compare by value, so a token
                // 10 follows 9, where text comparison would put it first.
                StringIntegerTokenizer tokenizer1 = new StringIntegerTokenizer(s1);
                StringIntegerTokenizer tokenizer2 = new StringIntegerTokenizer(s2);

                // Stops at the first unequal pair or when either position runs out of tokens, so a
                // position whose tokens all match the start of a longer one compares as equal to
                // it.
                while (tokenizer1.hasMoreTokens() && tokenizer2.hasMoreTokens() && result == 0) {
                    Object token1 = tokenizer1.nextToken();
                    Object token2 = tokenizer2.nextToken();

                    if (token1 instanceof java.math.BigDecimal && token2 instanceof java.math.BigDecimal) {
                        if (ascending) {
                            result = ((java.math.BigDecimal)token1).compareTo((java.math.BigDecimal)token2);
                        } else {
                            result = ((java.math.BigDecimal)token2).compareTo((java.math.BigDecimal)token1);
                        }
                    } else if (token1 instanceof java.lang.String && token2 instanceof java.lang.String) {
                        if (ascending) {
                            result = ((String)token1).compareTo((String)token2);
                        } else {
                            result = ((String)token2).compareTo((String)token1);
                        }
                    } else { // Do toString compare here
                        if (ascending) {
                            result = token1.toString().compareTo((token2).toString());
                        } else {
                            result = token2.toString().compareTo((token1).toString());
                        }
                    }
                }

                return result;
            } catch (Exception e) {
                // Any failure, such as a missing Position value, puts a null row first and
                // otherwise returns 1.
                return (o1 == null && o2 == null) ? 0 : (o1 == null ? -1 : 1);
            }
        }
    };
    /**
     * Compares trimmed "Module" text. Ascending gives A before Z. An empty value sorts before any
     * non-empty one, and two empty values compare as equal.
     */
    public Comparator descriptionComparator = new Comparator() {
        @Override
        @SuppressWarnings("unchecked")
        public int compare(Object o1, Object o2) {
            try {
                int result = 0;
                HashMap<String, String> row1 = (HashMap<String, String>) o1;
                HashMap<String, String> row2 = (HashMap<String, String>) o2;

                String s1 = row1.get("Module");
                String s2 = row2.get("Module");
                // Emptiness is tested before trimming, so a value of only spaces counts as
                // non-empty and is then compared as empty text; the empty-first rule ignores
                // ascending.
                if( s1.isEmpty() | s2.isEmpty()) return s2.isEmpty() ? (s1.isEmpty() ? 0 : 1) : -1;
                if (ascending) {
                    result = s1.trim().compareTo(s2.trim());
                } else {
                    result = s2.trim().compareTo(s1.trim());
                }
                return result;
            } catch (Exception e) {
                // Any failure, such as a missing Module value, puts a null row first and otherwise
                // returns 1.
                return (o1 == null && o2 == null) ? 0 : (o1 == null ? -1 : 1);
            }
        }
    };

}
