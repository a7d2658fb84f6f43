package com.ericsson.client.appl.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxTableRendererEditor;
import no.dravivio.client.gui.wfwizard.WorkflowTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.im.common.wfm.WFEngine;

/**
 * Table model of the wizard tables. Its columns are declared up front, each with a name, whether
 * it can be edited, the class of its values and optionally the cell that renders and edits it
 * (used by {@link WzTable}); rows are added as arrays of values in column order.
 */
public class WzTableModel extends WorkflowTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * What is declared for a column.
     */
    private static class Column {
        boolean editable;
        Class<?> type;
        AxxTableRendererEditor cell;

        Column(boolean editable, Class<?> type, AxxTableRendererEditor cell) {
            this.editable = editable;
            this.type = type;
            this.cell = cell;
        }
    }

    /**
     * Column declarations by column name.
     */
    private Map<String, Column> declared = new HashMap<String, Column>();

    /**
     * Values of new rows by column name.
     */
    private Map<String, Object> defaults = new HashMap<String, Object>();

    /**
     * @param engine the workflow engine of the wizard
     * @param tableId id of the table attribute of the engine
     * @param filter the columns to show, null for all
     */
    public WzTableModel(WFEngine engine, String tableId, Filter filter) {
        super(engine, tableId, filter);
    }

    /**
     * Adds a column shown with the table's default cell for its class.
     */
    public void addColumn(String name, boolean editable, Class<?> type) {
        addColumn(name, editable, type, null);
    }

    /**
     * Adds a column rendered and edited by the given cell.
     */
    public void addColumn(String name, boolean editable, Class<?> type, AxxTableRendererEditor cell) {
        // Declaring a name again replaces its declaration, but the column keeps its place and is
        // not added twice.
        declared.put(name, new Column(editable, type, cell));
        if (!hasColumn(name)) {
            addColumn(name);
        }
    }

    /**
     * Removes the column at the given index.
     */
    public void removeColumn(int column) {
        String name = getColumnName(column);
        if (name != null) {
            declared.remove(name);
            // The declaration is removed along with the column, so a later column of that name
            // starts undeclared.
            removeColumn(name);
        }
    }

    /**
     * @return the names of the columns, in column order
     */
    public List<String> getColumnNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < getColumnCount(); i++) {
            names.add(getColumnName(i));
        }
        return names;
    }

    /**
     * @return the cell declared for the column, or null
     */
    public AxxTableRendererEditor getColumnCell(int column) {
        Column c = declared.get(getColumnName(column));
        // Without a cell, WzTable uses its default cell for the column class.
        return c == null ? null : c.cell;
    }

    /**
     * @return whether the column was declared editable; undeclared columns are
     */
    public boolean isColumnEditable(int column) {
        Column c = declared.get(getColumnName(column));
        // The superclass can still refuse single cells; see isCellEditable.
        return c == null || c.editable;
    }

    public Class<?> getColumnClass(int column) {
        Column c = declared.get(getColumnName(column));
        // Without a declared type, Object.class selects the table's default renderer for objects.
        return c == null || c.type == null ? Object.class : c.type;
    }

    /**
     * A cell is editable if its column is and its constraints allow it.
     */
    public boolean isCellEditable(int row, int column) {
        // The superclass is asked only for cells of editable columns.
        return isColumnEditable(column) && super.isCellEditable(row, column);
    }

    /**
     * Adds a row given as values in column order; missing values are left empty.
     *
     * @return the index of the new row
     */
    public int add(Object[] values) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < getColumnCount(); i++) {
            // Values beyond the column count are dropped, and missing ones become null; with three
            // columns, {a, b} leaves the third null. The LinkedHashMap keeps column order.
            row.put(getColumnName(i), i < values.length ? values[i] : null);
        }
        return add(row);
    }

    /**
     * Sets the value a new row gets in the given column.
     */
    public void setDefaultValue(String column, Object value) {
        // The default is keyed by column name, so it may be set before or after the column is
        // added.
        defaults.put(column, value);
    }

    /**
     * @return a new row holding the default value of each column
     */
    public Map<String, Object> createNewRow() {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (String name : getColumnNames()) {
            // Columns with no default get null.
            row.put(name, defaults.get(name));
        }
        return row;
    }
}
