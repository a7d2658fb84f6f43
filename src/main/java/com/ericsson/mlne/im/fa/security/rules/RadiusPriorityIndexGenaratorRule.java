package com.ericsson.mlne.im.fa.security.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Arrays;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/*
 * This rule calculates the "priority" and "index" numbers for Radius/Tacacs Server when a new row in radius server table is added
 *  
 */

public class RadiusPriorityIndexGenaratorRule extends EnhancedAbstractDefaultRule {

    /**
     * Both priority and index are limited to the range 1..6, so the table holds at most six
     * servers.
     */
    private final int MAX_PRIORITY = 6;
    private final int MIN_PRIORITY = 1;
    private final String PRIORITY_CONSTRAINT = "INTEGER_1_6";
    private final String IndexColumn = "Index";

    /**
     * Runs asynchronously, so the caller does not wait for a result.
     */
    public RadiusPriorityIndexGenaratorRule() {
        setReturnSynchronousResult(false);

    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        Object[] rows = callback.getContexts();

        // Both the row contexts and the attribute list are needed to compute values.
        if (rows == null || (list == null)) {

            return null;
        }

        // A non-null source means a pre-apply check, not a new-row validation, so nothing is
        // assigned.
        if (sourceContext != null) {
            return null;
        }

        AxxMBTableModel tableModel = (AxxMBTableModel) callback;
        // the rule is made generic for the table model
        // The source parameter of evaluate method is null when the validation is done for table row
        // Source is not null when the verification is done before updating the server Table
        // Checking the number of added rows is to escape the rule evaluation if a table edit was made


        if (tableModel.getAddedRows().size() == 0) {
            return null;
        }

        int priorityColumnIndex = tableModel.getColumnIndex("Priority");
        int index_c = tableModel.getColumnIndex(IndexColumn);


        int rowCount = tableModel.getRowCount();
        AxxInteger[] priorities = new AxxInteger[rowCount];
        String[] indice = new String[rowCount];

        // The row being filled and added rows without values yet get placeholder 0s. These sit
        // below MIN_PRIORITY, so they never block a value in 1..6.
        for (int i = 0; i < rowCount; i++) {
            if (tableModel.isRowAdded(i) && (i == ((Integer) userData)
                    || tableModel.getValueAt(i, priorityColumnIndex) == null
                    || tableModel.getValueAt(i, index_c) == null)) {
                priorities[i] = new AxxInteger(0L);
                indice[i] = "0";
            }
            else {
                indice[i] = tableModel.getValueAt(i, index_c).toString();
                priorities[i] = (AxxInteger) tableModel.getValueAt(i, priorityColumnIndex);


            }

        }

        int arr_prio[] = new int[rowCount];
        int arr_index[] = new int[rowCount];

        for (int i = 0; i < rowCount; i++) {

            arr_prio[i] = priorities[i].value();
            // The index cell's text must parse as an integer, or NumberFormatException is thrown.
            arr_index[i] = Integer.valueOf(indice[i]);
        }


        // With priorities {0,1,2,4}, the first gap gives 3. With {0,1..6}, no value fits and the
        // result is null.
        Integer newPri = getMinimumUnusedInt(arr_prio, MIN_PRIORITY, MAX_PRIORITY);

        Integer newIndex = getMinimumUnusedInt(arr_index, MIN_PRIORITY, MAX_PRIORITY);

        // userData must be the Integer row number of the new row. If no value fits, the cell keeps
        // whatever it already had.
        if (newPri != null) {
            tableModel.setValueAt(new AxxInteger(newPri, PRIORITY_CONSTRAINT), ((Integer) userData), priorityColumnIndex);
        }
        if (newIndex != null) {
            tableModel.setValueAt(newIndex, ((Integer) userData), index_c);
        }


        return null;
    }

    /**
     * Returns the smallest value in minValue..maxValue missing from the array, or null if none.
     * The caller's array is sorted in place, and an empty array throws.
     */
    private Integer getMinimumUnusedInt(int[] priorities, int minValue, int maxValue) {

        Arrays.sort(priorities);

        // Only a lowest value above minValue frees minValue; the placeholder 0 therefore always
        // falls through to the gap search.
        if (minValue < priorities[0]) {
            return minValue;
        }

        // first gap between consecutive sorted values
        for (int i = 0; i < priorities.length - 1; i++) {
            if (priorities[i] + 1 < priorities[i + 1]) {
                return priorities[i] + 1;
            }
        }

        // With no inner gap, the next value after the maximum is used if it is still within range.
        if (maxValue >= priorities[priorities.length - 1] + 1) {
            return priorities[priorities.length - 1] + 1;
        }

        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        return "Priority";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "Priority" };
    }

}
