package no.dravivio.client.gui.table;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

import no.dravivio.client.gui.ISortable;
import no.dravivio.client.gui.table.xml.XmlTableHandler;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.xml.DefaultXmlParser;
import no.dravivio.common.xml.ISAXParser;
import no.dravivio.common.xml.IXmlOperations;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.rule.DefaultCompositeRule;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IBusinessRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table model
 */
public class AxxTableModel extends AbstractTableModel implements ISortable, IAxxTableModel, IXmlOperations, IContextProvider, Cloneable {


    private static final Logger log = Logger.getLogger();

    /**
     * xml table preferences element tag
     */
    private static final String ROW = "row";
    private static final String CELL = "cell";
    private static final String KEY = "name";
    private static final String TYPE = "type";
    public static final String ID = "Id";


    /**
     * the columns in the table model
     */
    private Vector columns = new Vector<>();

    /**
     * keeps data that is visible. Consists of almost same as hiddenData. Must be
     * the same.
     */
    protected Vector data = new Vector<>();

    /**
     * keeps data that is hidden. Consists of almost same as data. Must be the same.
     */
    protected Vector hiddenData = new Vector<>();

    /**
     * auto add columns to table
     */
    private boolean autoAdd = true;

    /**
     * column to sort at, id must be a number greater -1, -1 means no sorting
     */
    private int sortColumn = -1;

    /**
     * sorting column identifier
     */
    private String sortId = null;
    /**
     * true if sort is ascending, false if sort is descending
     */
    private boolean ascending = true;

    /**
     * the sort comparator used to sort the table columns on
     */
    private Comparator sortComparator;

    /**
     * delayed sort, sort after column added
     */
    private boolean delayedSort = true;

    /**
     * map with rows that has editted data
     */
    private HashMap editedRows = new HashMap<>();
    /**
     * Map with rows that has been deleted
     * Usually, the last row in the table has been removed last.
     * When the last deleted object is requested, we jump to the last entry in the map.
     */
    private LinkedHashMap deletedRows = new LinkedHashMap<>();
    /**
     * map with rows that has been added since last update
     */
    private HashMap addedRows = new HashMap<>();

    /**
     * monitor whether changes are added to the model (edited, added and/or deleted)
     */
    private boolean monitorAdd = false;
    /**
     * support comparators
     */
    private Comparators comparators = new Comparators();

    /**
     * column name, property constraint mapping
     */
    private Map constraints = null;

    /**
     * row value, property name and property constraint mapping
     */
    private Map<Map, Map> rowConstraints = new HashMap<>();

    /**
     * filter to use with columns
     */
    protected Filter filter = null;

    /**
     * unique tag for this model
     */
    private String tag = null;

    protected IBusinessRule rule;

    private String col;
    private String expr;

    private ArrayList filtered;

    private Pattern pattern;


    protected PropertyChangeListener ruleListener = new PropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent e) {

            String name = e.getPropertyName();
            Object id = e.getSource();
            int index = -1;
            if (id instanceof MOID) {
                index = indexOf((MOID) id);
            } else if (id instanceof Integer) {
                index = ((Integer) id).intValue();
            } else if (id instanceof Map) {
                index = data.indexOf(id);
            }
            // Row constraints are keyed by the row map, so a MOID or index id is looked up by it.
            Object rowKey = index >= 0 && index < data.size() ? data.get(index) : id;

            Object newValue = e.getNewValue();
            /**
             * Here we have to make sure this table is
             * a) not editing the cell
             * b) setting the value without notifying the business rule of this event
             * This must be done, otherwise an endless recursion may occur. The business rule
             * is always updated through the axxtable model event system and it is not
             * a good idea to update it here.
             * Also, the less changes means less changes to handle.
             */

            /**
             * Attribute value change event
             */
            if (e instanceof AttributeValueChangeEvent) {
                if (index != -1) {
                    // don't call this method from the axxtablemodel unless the call is initiated from
                    // the business rule.
                    boolean wasMonitoringAdd = isMonitoringAdd();
                    setMonitorAdd(false);
                    setValueAt(newValue, name, index);
                    setMonitorAdd(wasMonitoringAdd);
                }
            }
            /**
             * state change
             */
            else if (e instanceof AttributeStateChangeEvent) {
                PropertyConstraint pc = getPropertyConstraint(rowKey, name);
                if (pc != null) {
                    // The constraint is cloned so the change applies only to this row and not to
                    // the shared column-wide constraint.
                    pc = pc.clone();
                    boolean nv = ((Boolean) newValue).booleanValue();
                    if (nv != pc.isEnabled()) {
                        pc.setEnabled(nv);
                        setRowConstraints(rowKey, e.getPropertyName(), pc);
                        int column = getColumnIndex(name);
                        fireTableCellUpdated(index, column);
                    }
                }
            }
            /**
             * access state change
             */
            else if (e instanceof AccessibilityStateChangeEvent) {
                PropertyConstraint pc = getPropertyConstraint(rowKey, name);
                if (pc != null) {
                    boolean nv;
                    try {
                        pc = pc.clone();
                        nv = true;
                        if (newValue instanceof Integer) {
                            // Integer access values 0 and 1 make the cell read-only; any other
                            // integer makes it editable.
                            if (newValue.equals(new Integer(0)) || newValue.equals(new Integer(1))) {
                                nv = false;
                            }
                        } else if (newValue instanceof Boolean) {
                            nv = ((Boolean) newValue).booleanValue();
                        }
                        if (nv != pc.isEditable()) {
                            pc.setEditable(nv);
                            setRowConstraints(rowKey, e.getPropertyName(), pc);
                        }
                    } catch (Throwable t) {
                        String msg = "could not set edit state of cell on row with id " + id + " in column " + name;
                        Logger.getLogger().error(msg, new ApplicationException(msg, t));
                    }
                }
            }
            /**
             * edited state change event - notify cell edit 
             */
            else if (e instanceof AttributeEditedStateChangeEvent) {
                Object value = getRow(index).get(e.getPropertyName());
                markRowAsEdited(index, e.getPropertyName(), value);
            }
        }
    };

    /**
     * constructor
     */
    public AxxTableModel() {
        // Lexical ordering is the default until setSortColumn picks one by value type.
        sortComparator = comparators.lexStringComparator;
    }

    /**
     * Monitor the add events
     *
     * @param enable the enable state of the monitor event
     */
    public synchronized void setMonitorAdd(boolean enable) {
        monitorAdd = enable;
    }

    /**
     * Notify validation of a cell
     *
     * @param row    the row number
     * @param column the column number
     * @param valid  the valid state of the row
     */
    protected void fireValueValidChange(int row, int column, boolean valid) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 1; i >= 0; i -= 2) {
            if (listeners[i] instanceof ITableCellValValidateListener) {
                ((ITableCellValValidateListener) listeners[i]).cellValueValidated(row, column, valid);
            }
        }
    }

    /**
     * Notify failed validation of a cell
     *
     * @param invalidCells a vector list of positions containing invalid cells
     */
    protected void fireRevalidate(List<int[]> invalidCells) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 1; i >= 0; i -= 2) {
            if (listeners[i] instanceof ITableCellValValidateListener) {
                ((ITableCellValValidateListener) listeners[i]).tableValidated(invalidCells);
            }
        }
    }

    /**
     * Add a row to this axx table model.
     * <p/>
     * If column headers are not set, they are initialized from the row map. Also, if the
     * row does not contain all columns, then null values are inserted for all columns being
     * non existent in the map.
     *
     * @param row the map to add
     * @return the position in this array map being added
     */
    public int add(Map row) {
        int index = data.size();
        if (sortColumn != -1) {
            // if the column is new, an exception is thrown
            // sorter does not work in this case. Sorting is turned off.
            try {
                // With a sort column set, the row is inserted at its sorted position. binarySearch
                // returns (-(insertion point) - 1) when the row is not found, e.g. -3 means insert
                // at index 2.
                index = Collections.binarySearch(data, row, sortComparator);
            } catch (Exception e) {
            }
            if (index < 0) {
                index = -index - 1;
            }
        }
        return add(row, index);
    }

    /**
     * Add a row given as an attribute list, as by add(Map): each attribute is the value of the
     * column of its name.
     *
     * @param list the attributes of the row
     */
    public void add(AttributeList list) {
        add(ConvUtil.toMap(list));
    }

    /**
     * Add the row to the model at a specified index
     *
     * @param row   the map to add
     * @param index the position where the data should be added
     * @return the index given
     */
    public int add(Map row, int index) {
        // fetch the hidden data before getVisibleData modifies the map
        Map hidden = getHiddenData(row);
        Map visible = getVisibleData(row);
        if (autoAdd) {
            addColumns(visible);
        }
        if (monitorAdd) {
            addedRows.put(visible, null);
        }
        // data and hiddenData are parallel vectors: the same index must refer to the same row in
        // both, so every insert and remove has to touch both at the same position.
        data.insertElementAt(visible, index);
        hiddenData.insertElementAt(hidden, index);

        fireTableRowsInserted(index, index);

        // While a sort is still pending (no non-null value was found in the sort column yet),
        // every insert retries the sort so the new row can supply the value that picks the
        // comparator.
        if (delayedSort) {
            // do again
            setSortColumn(sortId, ascending);
        }
        return index;
    }

    /**
     * Return the visible data, remove values from the hidden map.
     * Keys with visible columns are allowed.
     *
     * @param row the row map to be filtered.
     * @return the map
     */
    protected Map getVisibleData(Map row) {
        // The passed map itself is modified: every key the filter does not contain is removed from
        // it. With no filter nothing is removed and the map is returned as is.
        if (row != null) {
            ArrayList attrToRemove = new ArrayList<>();
            Set set = row.keySet();
            Iterator iterKey = set.iterator();
            if (filter != null) {
                while (iterKey.hasNext()) {
                    String key = (String) iterKey.next();
                    if (!filter.containsKey(key)) {
                        attrToRemove.add(key);
                    }
                }
            }
            // Keys are collected first and removed afterwards, since removing through the map
            // while iterating its key set would throw ConcurrentModificationException.
            Object[] removeKey = attrToRemove.toArray();
            for (int i = 0; i < removeKey.length; i++) {
                row.remove(removeKey[i]);
            }
        }
        return row;
    }

    /**
     * Return the data for the hidden part of this table
     *
     * @param row the row to return the hidden data for
     * @return the first part of this map
     */
    protected Map getHiddenData(Map row) {
        // With no filter the hidden map stays empty, so all keys count as visible.
        OrderedMap m = new OrderedMap();
        if (row != null) {
            Set set = row.keySet();
            Iterator iterKey = set.iterator();
            while (iterKey.hasNext()) {
                String key = (String) iterKey.next();
                Object value = row.get(key);
                if (filter != null) {
                    if (!filter.containsKey(key)) {
                        m.put(key, value);
                    }
                }
            }
        }
        return m;
    }

    /**
     * Add the map to the end of the list
     *
     * @param row the map to add
     * @return the index of the inserted map
     */
    public int addLast(Map row) {
        Map hidden = getHiddenData(row);
        Map visible = getVisibleData(row);
        int pos = 0;
        if (autoAdd) {
            addColumns(visible);
        }
        // Unlike add(Map), this appends without looking at the sort column and without re-running
        // a delayed sort.
        data.add(visible);
        hiddenData.add(hidden);
        pos = data.size() - 1;
        if (monitorAdd) {
            addedRows.put(visible, null);
        }
        fireTableRowsInserted(pos, pos);
        return pos;
    }

    /**
     * Add a column the this map
     *
     * @param columnId the column id to be added
     */
    public void addColumn(String columnId) {
        columns.addElement(columnId);
    }

    /**
     * Remove a column from the model and fire a table structure changed event
     *
     * @param id the column id to remove
     */
    public void removeColumn(String id) {
        columns.removeElement(id);
        this.fireTableStructureChanged();
    }

    /**
     * Set the auto add mode. If the auto add is set, the rows added to this system
     * will automatically add new columns.
     *
     * @param autoAdd true if the rows should add new columns, false if not
     */
    public void setAutoAddColumns(boolean autoAdd) {
        this.autoAdd = autoAdd;
    }

    /**
     * Remove all rows from this table model
     */
    public void removeAll() {
        int cnt = data.size();
        // test if needed, otherwise, fires table events whenever removeAll is invoked
        if (cnt > 0) {
            // Both parallel vectors are replaced so they stay the same length.
            data = new Vector<>();
            hiddenData = new Vector<>();
            fireTableRowsDeleted(0, cnt - 1);
        }
        // Runs even on an empty table, and fires a data-changed event every time.
        clearMarkedRows();
    }

    /**
     * Add columns based on the map data
     *
     * @param mapData the data with columns to be added
     */
    public void addColumns(Map mapData) {
        int cols = columns.size();
        Iterator it = mapData.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // A linear scan keeps column order equal to first-seen key order; a key that is
            // already a column is marked null and skipped.
            for (int i = 0; i < columns.size(); i++) {
                String col = (String) columns.elementAt(i);
                if (key.equals(col)) {
                    key = null;
                    break;
                }
            }
            if (key != null) {
                PropertyConstraint pc = constraints != null ? (PropertyConstraint) constraints.get(key) : null;
                // don't add non visible columns
                if (pc != null && !pc.isVisible()) {
                    continue;
                }
                columns.add(key);
            }
        }
        // The structure event fires only when at least one new column was appended.
        if (cols < columns.size()) {
            this.fireTableStructureChanged();
        }
    }

    /**
     * Get the column index from the column namn
     *
     * @param name the column to look for in the table
     * @return the column index or -1 if not existing
     */
    public int getColumnIndex(String name) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.elementAt(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get column name of the column
     *
     * @param column the column to retrieve the name from
     * @return the column name
     */
    public String getColumnName(int column) {
        if (column >= 0 && column < columns.size()) {
            return (String) columns.elementAt(column);
        }
        return null;
    }

    /**
     * Remove all the columns
     */
    public void removeAllColumns() {
        columns.removeAllElements();
        fireTableStructureChanged();
    }

    /**
     * Check whether the column exists in this table
     *
     * @param id the column id to look for
     * @return true if the column exists
     */
    public boolean hasColumn(String id) {
        return (getColumnIndex(id) != -1);
    }

    /**
     * Get the column count
     *
     * @return the number of columns
     */
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Get the value at the specified parameters
     *
     * @param row the row number to retrieve data from
     * @param col the column number to retrieve data from
     * @return the value of the cell
     */
    public Object getValueAt(int row, int col) {
        String key = null;
        // A column index outside the columns returns null.
        if (col >= 0 && col < columns.size()) {
            key = (String) columns.elementAt(col);
        }
        if (key != null && row < data.size()) {
            return ((Map) data.get(row)).get(key);
        }
        return null;
    }

    /**
     * Get the value of the map object
     *
     * @param row the map to retrieve the value from
     * @param col the column of the map
     * @return the value of this map
     */
    public Object getValueAt(Map row, int col) {
        String key = null;
        if (col < columns.size()) {
            key = (String) columns.elementAt(col);
        }
        if (key != null && row != null) {
            return row.get(key);
        }
        return null;
    }

    /**
     * Set the value at the specified row and column
     *
     * @param value the value to be set
     * @param row   the row number which to update
     * @param col   the column number to update
     */
    public void setValueAt(Object value, int row, int col) {
        Object prevValue = getValueAt(row, col);
        // A null value is ignored, and so is a value equal to the current one, so no edit mark or
        // cell event is made for it.
        if (value != null && data.size() > row) {
            if (prevValue == null || !prevValue.equals(value)) {
                String columnId = getColumnName(col);
                setValueAt(value, columnId, row);
            }
        }
    }

    /**
     * Set value for the specified column id AND row and fire the value to the
     * table with fireTableCellUpdated().
     *
     * @param value    the value to set
     * @param columnId the column to set the value at
     * @param row      the row to set the value at
     */
    public boolean setValueAt(Object value, String columnId, int row) {
        // This overload has no bounds or column check; an unknown columnId adds the key to the row
        // map and fires an update for column -1.
        Map m = (Map) data.get(row);
        m.put(columnId, value);
        if (monitorAdd) {
            markRowAsEdited(row, columnId, value);
        }
        fireTableCellUpdated(row, getColumnIndex(columnId));
        return true;
    }


    /**
     * Get row count
     *
     * @return the number of rows
     */
    public int getRowCount() {
        return data.size();
    }

    /**
     * Return the row located at the specified position.
     *
     * @param pos the row to return for a specified position
     * @return the map at the specified position
     */
    public Map getRow(int pos) {
        // The returned map is the live row from data, with the hidden values merged into it, so
        // after this call the visible map also holds the hidden keys. Later lookups keyed on that
        // map (edited, added, deleted, constraints) use its changed contents.
        if (pos != -1 && hiddenData.size() > 0) {
            Map hiddenMap = (Map) hiddenData.elementAt(pos);
            Map dataMap = (Map) data.elementAt(pos);
            dataMap.putAll(hiddenMap);
            return dataMap;
        }
        return null;
    }

    /**
     * Get all rows in the axx table model
     *
     * @return the table rows
     */
    public Map[] getRows() {
        Map[] rows = new Map[getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = getRow(i);
        }
        return rows;
    }


    /**
     * Return the position of the map in this model
     *
     * @param row the map to get the position of
     * @return the index of the map
     */
    public int indexOf(Map row) {
        return data.indexOf(row);
    }

    /**
     * Set the value for the specified toID on every row that has a contect
     * equal to whereValue on the whenId column
     *
     * @param whereId    column to change-if
     * @param whereValue value in row on the content that should be equals
     * @param toId       the column id that should be changed
     * @param toValue    the change value to set if found changed-if requirement fulfilled
     */
    public void setValueWhere(String whereId, String whereValue, String toId, String toValue) {
        int whereColumn = getColumnIndex(whereId);
        for (int i = 0; i < data.size(); i++) {
            Object o = getValueAt(i, whereColumn);
            if (o != null && o.toString().equals(whereValue)) {
                int toColumn = getColumnIndex(toId);
                setValueAt(toValue, i, toColumn);
            }
        }
    }

    /**
     * Get row index for the specified column id and value in this table
     *
     * @param columnId the column id to get the index from
     * @param value    the value of the column
     * @return the row number, or -1 if not found
     */
    public int getRowIndex(String columnId, String value) {

        // note, toString comparison interface is used here, no regards to Object equals
        // implementation
        int whereColumn = getColumnIndex(columnId);
        for (int i = 0; i < data.size(); i++) {
            Object o = getValueAt(i, whereColumn);
            if (o != null && o.toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the indexes of all rows whose value in the specified column is the given value, compared
     * as by getRowIndex.
     *
     * @param columnId the column id to get the indexes from
     * @param value    the value of the column
     * @return the row numbers in ascending order, empty if none
     */
    public List<Integer> getRowIndexes(String columnId, String value) {
        List<Integer> rows = new ArrayList<Integer>();
        int whereColumn = getColumnIndex(columnId);
        for (int i = 0; i < data.size(); i++) {
            Object o = getValueAt(i, whereColumn);
            if (o != null && o.toString().equals(value)) {
                rows.add(i);
            }
        }
        return rows;
    }

    /**
     * Remove a row from this model and notify the table with a removed row event
     *
     * @param map the map to be removed
     */
    public void removeRow(Map map) {
        // The passed map is stripped of hidden keys in place before the lookup, so callers get
        // their map changed.
        Map visible = getVisibleData(map);
        removeRow(data.indexOf(visible));
    }

    /**
     * Remove row at specified position
     *
     * @param row the row to remove
     */
    public void removeRow(int row) {
        // -1 (row not found) is accepted and does nothing.
        if (row != -1) {
            data.removeElementAt(row);
            hiddenData.removeElementAt(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Remove the specified rows from this table (notify the table of the removals)
     *
     * @param rows the rows to remove
     */
    public void removeRows(int[] rows) {
        // Rows are removed from the highest index down, so each removal leaves the smaller indexes
        // still valid. The caller's array is sorted in place.
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            removeRow(rows[i]);
        }
    }

    /**
     * Get sort column
     *
     * @return the sort column
     */
    public String getSortColumn() {
        return sortId;
    }

    /**
     * Evaluate all business rules for all rows
     */
    public void evaluateBusinessRules() {
        Map[] m = getRows();
        for (int i = 0; i < m.length; i++) {
            evaluateBusinessRule(m[i], m[i], i);
        }
    }

    /**
     * Evaluate the business rule
     *
     * @param row     the row to iterate
     * @param id      the target to be evaluated
     * @param rowNr   the row id to be updated
     */
    public void evaluateBusinessRule(Map row, Object id, Object rowNr) {
        if (rule != null) {
            Iterator iter = row.keySet().iterator();
            AttributeList list = new AttributeList();
            while (iter.hasNext()) {
                String name = (String) iter.next();
                list.add(new Attribute(name, row.get(name)));
            }
            rule.evaluate(id, list, this, rowNr);
        }
    }

    /**
     * Get the business rule registered to this model
     *
     * @return the model's business rule
     */
    public IBusinessRule getBusinessRule() {
        return rule;
    }

    /**
     * set the business rule
     *
     * @param rule the business rule to set for this model
     */
    public void setBusinessRule(IBusinessRule rule) {
        this.rule = rule;
        if (this.rule != null) {
            this.rule.addPropertyChangeListener(this.ruleListener);
        }
    }

    /**
     * overwrite the previous business rule if not already combined
     *
     * @param rule the business rule to set
     */
    public void addBusinessRule(IBusinessRule rule) {
        if (this.rule != null) {
            if (this.rule instanceof DefaultCompositeRule) {
                ((DefaultCompositeRule) this.rule).addSimpleRule(rule);
            } else {
                DefaultCompositeRule newRule = new DefaultCompositeRule();
                newRule.addSimpleRule(this.rule);
                newRule.addSimpleRule(rule);
                setBusinessRule(newRule);
            }
        } else {
            setBusinessRule(rule);
        }
    }

    /**
     * Get the index of an object in this model based on its given MOID
     *
     * @param moid the id to retrieve the object
     * @return the object index, or -1 if not found
     */
    protected int indexOf(MOID moid) {
        int num = data.size();
        for (int i = 0; i < num; i++) {
            Map row = (Map) data.get(i);
            Object id = row.get(ID);
            // The MOID is compared by reference, not by equals; an equal but distinct MOID object
            // gives -1.
            if (id == moid) {
                return i;
            }
        }
        return -1;
    }


    /**
     * return true if this column is sorted ascending
     *
     * @return true if this model is sorted ascending, false if not
     */
    public boolean isSortAscending() {
        return ascending;
    }

    /**
     * Set the sort column and whether to sort ascending or not.
     *
     * @param col           the column to sort
     * @param sortAscending is true of the sort order is ascending, false if descendeing is used.
     */
    public void setSortColumn(String col, boolean sortAscending) {
        this.sortId = col;
        this.ascending = sortAscending;
        // A null column switches sorting off and clears the pending sort, but keeps the current
        // row order.
        if (col != null) {
            delayedSort = true;
            comparators.setSort(sortAscending, col);
            sortColumn = getColumnIndex(col);
            if (sortColumn != -1) {
                try {
                    if (getRowCount() > 0) {
                        // The comparator is chosen from the type of the first non-null value in
                        // the column; if every value is null nothing is sorted and delayedSort
                        // stays true so a later add retries.
                        for (int i = 0; i < getRowCount(); i++) {
                            Object v = getValueAt(i, sortColumn);
                            if (v != null) {
                                if (v instanceof Integer) {
                                    sortComparator = comparators.integerComparator;
                                } else if (v instanceof Long) {
                                    sortComparator = comparators.longComparator;
                                } else if (v instanceof MOID) {
                                    sortComparator = comparators.moidComparator;
                                } else if (v instanceof Date) {
                                    sortComparator = comparators.dateComparator;
                                } else if (v instanceof AxxEnum) {
                                    sortComparator = comparators.axxEnumComparator;
                                } else if (v instanceof Severity) {
                                    sortComparator = comparators.comparableComparator;
                                } else if (v instanceof ByteArray) {
                                    sortComparator = comparators.stringComparator;
                                }
                                else {
                                    // default sorting method is lexical
                                    sortComparator = comparators.lexStringComparator;
                                }
                                int[] changedRowIndice = sortData(data, sortComparator);
                                delayedSort = false;
                                // One event covers all rows; changedRowIndice maps each old row
                                // position to its new one.
                                fireTableChanged(new AxxTableModelEvent<>(this, 0, Integer.MAX_VALUE, -1, 4, changedRowIndice));
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // the sort is left undone, the delayed sort stays set
                }
            }
        } else {
            // no sorting
            delayedSort = false;
        }
    }

    /**
     * Sort method used to make mapping between before and after sort
     *
     * @param data the data to be sorted
     * @param com  the comparator to use
     * @return the sorted data
     */
    private int[] sortData(List<Object> data, Comparator<Object> com) {
        // values holds the order before sorting; entry i of the result is the new position of the
        // row that used to be at i. Example: rows [b, a, c] sorted to [a, b, c] give [1, 0, 2].
        // indexOf uses equals, so two equal rows both map to the first match.
        Object[] values = data.toArray();
        int[] newPositions = new int[values.length];
        Collections.sort(data, com);
        for (int i = 0; i < newPositions.length; i++) {
            newPositions[i] = data.indexOf(values[i]);
        }
        return newPositions;
    }

    /**
     * return true if the cell is editable
     *
     * @param row the row to check whether is editable or not
     * @param col the column to check for editable
     * @return true if the cell is editable, false if not
     */
    public boolean isCellEditable(int row, int col) {
        PropertyConstraint pc = getPropertyConstraint(row, col);
        if (pc != null) {
            // if enabled and being created, it is editable
            if (pc.isEnabled() && isRowAdded(row)) {
                if (pc.isCreatable()) {
                    return true;
                }
            }
            // otherwise, return given constraint
            return pc.isEditable();
        } else {
            // Cells without any constraint are always editable.
            return true;
        }
    }


    /**
     * Get the property constraint of the cell
     *
     * @param row the row to inspect constraints at
     * @param col the column to inspect constraints at
     * @return the table property constraint, or null if no constraints
     */
    public PropertyConstraint getPropertyConstraint(int row, int col) {
        // id stays null when the row is gone, and the lookup then falls back to the column-wide
        // constraints.
        Object id = null;
        try {
            // the row may already be removed while another thread still checks
            // whether the cell is editable (ie unsynchronized updates)
            id = data.get(row);
        } catch (Throwable t) {
            // log it only
            String msg = "The row index is out of bounds, probably due to a temporary row or  someone trying to fetch the property constraint from another thread";
            log.debug(msg, new ApplicationException(msg, t));
        }
        return getPropertyConstraint(id, col);

    }

    /**
     * Get the property constraint of the cell
     *
     * @param rowId   the row identifier to inspect constraints at
     * @param colname the column to inspect constraints at
     * @return the table property constraint, or null if no constraints
     */
    public PropertyConstraint getPropertyConstraint(Object rowId, String colname) {
        int colindex = getColumnIndex(colname);
        return getPropertyConstraint(rowId, colindex);
    }


    /**
     * Get the property constraint of the cell
     *
     * @param rowId the row identifier to inspect constraints at
     * @param col   the column to inspect constraints at
     * @return the table property constraint, or null if no constraints
     */
    public PropertyConstraint getPropertyConstraint(Object rowId, int col) {
        // Row-specific constraints win over the column-wide map; both are keyed by column name.
        Map m = rowConstraints.get(rowId);
        PropertyConstraint pc = null;
        if (col != -1) {
            String colname = getColumnName(col);
            if (m != null) {
                pc = (PropertyConstraint) m.get(colname);
            }
            if (pc == null) {
                if (constraints != null) {
                    pc = (PropertyConstraint) constraints.get(colname);
                }
            }
        }
        return pc;
    }


    /**
     * Get all rows that has been edited
     *
     * @return map of all edited rows
     */
    public Map getEditedRows() {
        return editedRows;
    }

    public void setEditedRows(Map editedRows) {
        // The map must be a HashMap, otherwise this cast throws ClassCastException.
        this.editedRows = (HashMap) editedRows;
    }

    /**
     * Set the added rows to a Map
     *
     * @param addedRows the added rows to set internal
     */
    public void setAddedRows(Map addedRows) {
        this.addedRows = (HashMap) addedRows;
    }

    /**
     * Set the deleted rows to a LinkedHashmap
     *
     * @param deletedRows the deleted rows to set internal
     */
    public void setDeletedRows(Map deletedRows) {
        // Deleted rows must keep insertion order, as undoLatestDelete takes the last entry; other
        // maps are copied into a new LinkedHashMap in their own iteration order.
        if (deletedRows instanceof LinkedHashMap) {
            this.deletedRows = (LinkedHashMap) deletedRows;
        } else {
            this.deletedRows = new LinkedHashMap<>();
            for (Object key : deletedRows.keySet()) {
                this.deletedRows.put(key, deletedRows.get(key));
            }
        }
    }

    /**
     * Get the edit state of the table
     *
     * @return true if the table has edited rows, false if not
     */
    public boolean isEdited() {
        return editedRows.size() > 0;
    }

    /**
     * Check if cell is edited
     *
     * @param row    the row id to check for
     * @param column the column of the row to check for
     * @return true if the cell has been edited, false if not
     */
    public boolean isCellEdited(int row, int column) {
        // check whether this cell's row contains an entry and a column entry of the changed cell
        if (row >= 0 && row < data.size()) {
            // Rows are keys by map equality, so changing a row's contents after it was marked
            // changes its hash and the mark may no longer be found.
            if (editedRows.containsKey(data.get(row))) { // fetch the hashmap for this column
                HashMap editedRow = (HashMap) editedRows.get(data.get(row));
                return editedRow.containsKey(getColumnName(column));
            }
        }
        return false;
    }

    /**
     * Check if the row is edited
     *
     * @param row the row id to check for editable rows
     * @return true if the row is edited, false if not
     */
    public boolean isRowEdited(int row) {
        if (row < data.size()) {
            return editedRows.containsKey(data.get(row));
        }
        return false;
    }


    /**
     * Check if the row identified by a map is edited.
     *
     * @param row the row to check whether has been edited or not.
     * @return true if row is edited
     */
    public boolean isRowEdited(Map row) {
        return editedRows.containsKey(row);
    }

    /**
     * Clear all data in the changed data map
     */
    public void clearMarkedRows() {
        editedRows.clear();
        addedRows.clear();
        deletedRows.clear();
        fireTableDataChanged();
    }

    /**
     * Clear edited data from edited map
     *
     * @param row the row to clear
     */
    private void clearEditedData(int row) {
        if (isRowEdited(row)) {
            editedRows.remove(data.get(row));
        }
    }

    /**
     * Clear edited data from edited map-
     *
     * @param row the row map to clear
     */
    private void clearEditedData(Map row) {
        if (isRowEdited(row)) {
            editedRows.remove(row);
        }
    }


    /**
     * Clear deleted data from deleted map
     *
     * @param row the row to clear
     */
    public void clearDeletedData(int row) {
        if (isRowDeleted(row)) {
            deletedRows.remove(data.get(row));
        }
    }

    /**
     * Clear deleted data from deleted map-
     *
     * @param row the row map to clear
     */
    private void clearDeletedData(Map row) {
        if (isRowDeleted(row)) {
            deletedRows.remove(row);
        }
    }

    /**
     * Clear added data from added map
     *
     * @param row the row to clear
     */
    private void clearAddedData(int row) {
        if (isRowAdded(row)) {
            addedRows.remove(data.get(row));
        }
    }

    /**
     * Clear added data from added map-
     *
     * @param row the row map to clear
     */
    private void clearAddedData(Map row) {
        addedRows.remove(row);
    }

    /**
     * Clear all data from a row
     *
     * @param row the row to clear from the model
     */
    public void clearAllDataOverhead(int row) {
        clearEditedData(row);
        clearDeletedData(row);
        clearAddedData(row);
    }

    /**
     * Clear all data from a row
     *
     * @param row the row map to clear from the model
     */
    public void clearAllDataOverhead(Map row) {
        clearEditedData(row);
        clearDeletedData(row);
        clearAddedData(row);
    }


    /**
     * Mark the row as deleted or not
     *
     * @param row     the row to mark as deleted or not
     * @param deleted true of it the row should be marked as deleted, false if not
     */
    public void markRowAsDeleted(int row, boolean deleted) {
        if (deleted) {
            deletedRows.put(data.get(row), data.get(row));
        } else {
            deletedRows.remove(data.get(row));
        }
        // Type code 2 is the event kind used for delete marks; undoLatestDelete uses 3 for the
        // same row range.
        fireTableChanged(new AxxTableModelEvent<>(this, row, row, -1, 2));
    }

    /**
     * Mark the row as edited or not
     *
     * @param row     the row to mark as edited or not
     * @param deleted true of it the row should be marked as edited, false if not
     */
    @Deprecated
    public void markRowAsEdited(int row, boolean deleted) {
        if (deleted) {
            editedRows.put(data.get(row), data.get(row));
        } else {
            editedRows.remove(data.get(row));
        }

        fireTableDataChanged();
    }

    /**
     * Mark the row and column as edited
     *
     * @param row    the row of the column to mark
     * @param column the column of the row to mark as edited
     * @param value  the value of the mark
     */
    public void markRowAsEdited(int row, int column, Object value) {
        markRowAsEdited(row, getColumnName(column), value);
    }

    /**
     * Mark the row and column as edited
     *
     * @param row      the row of the column to mark
     * @param columnId the column id of the row to mark as edited
     * @param value    the value of the mark
     */
    public void markRowAsEdited(int row, String columnId, Object value) {
        // support only one level
        Map m = getRow(row);

        // this new column map holds the edited columns
        Map columnMap = (Map) editedRows.get(m);
        if (columnMap == null) {
            columnMap = new HashMap<>();
            editedRows.put(m, columnMap);
        }
        columnMap.put(columnId, value);
        fireTableCellUpdated(row, getColumnIndex(columnId));
    }

    /**
     * Check for row to check for
     *
     * @param row the row to check for deleted rows
     * @return true if the row is deleted
     */
    public boolean isRowDeleted(Map row) {
        return deletedRows.containsKey(row);
    }

    /**
     * Return true if the map is marked as added
     *
     * @param row the row to check for added rows
     * @return true if this row is added as a new row
     */
    public boolean isRowAdded(Map row) {
        return addedRows.containsKey(row);
    }

    /**
     * return true if table has deleted rows
     *
     * @return true if this model has deleted rows
     */
    public boolean hasDeletedRows() {
        return deletedRows.size() > 0;
    }

    /**
     * get deleted rows
     *
     * @return deleted rows in this model
     */
    public Map getDeletedRows() {
        return deletedRows;
    }

    /**
     * Return the added rows
     *
     * @return the rows added to the map
     */
    public Map getAddedRows() {
        return addedRows;
    }

    /**
     * Remove all rows from the changed rows map that are empty.
     */
    public void removeEmptyEditedRows() {
        ArrayList list = new ArrayList<>();
        Iterator iter = editedRows.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Map edited = (Map) editedRows.get(key);
            if (edited.size() == 0) {
                list.add(key);
            }
        }

        int num = list.size();
        for (int i = 0; i < num; i++) {
            editedRows.remove(list.get(i));
        }
    }

    /**
     * Check if the model has rows in the edited rows list
     *
     * @return true if the model has edited rows
     */
    public boolean hasEditedRows() {
        return editedRows.size() > 0;
    }

    /**
     * return true if table is changed by edit, deleted or added
     *
     * @return true if this model contains changes (added, edited or deleted)
     */
    public boolean hasChanges() {
        return hasAddedRows() || hasDeletedRows() || hasEditedRows();
    }

    /**
     * Check if the model has rows in the added rows list
     *
     * @return true if the model has added rows
     */
    public boolean hasAddedRows() {
        return addedRows.size() > 0;
    }


    /**
     * return true if the row is added
     *
     * @param row the row to check whether is added
     * @return true if the row is added from last operation
     */
    public boolean isRowAdded(int row) {
        if (row < data.size()) {
            return addedRows.containsKey(data.get(row));
        }
        return false;
    }

    /**
     * return true if the row is deleted
     *
     * @param row the row to check whether is deleted
     * @return true if the row is deleted
     */
    public boolean isRowDeleted(int row) {
        if (row < data.size()) {
            return deletedRows.containsKey(data.get(row));
        }
        return false;
    }

    /**
     * Get a column in an object array
     *
     * @param name the column name to return
     * @return the array of values for this column
     */
    public Object[] getColumnArray(String name) {
        int col = getColumnIndex(name);
        Object[] values = new Object[getRowCount()];
        if (col > -1) {
            for (int i = 0; i < values.length; i++) {
                values[i] = getValueAt(i, col);
            }
        }
        return values;
    }

    /**
     * Get document object model of the elemeent
     *
     * @param document the document of the element
     * @param tag      the element name to return
     * @return the element of the document
     */
    public Element getDOM(Document document, String tag) {
        Element root = null;
        try {
            int rows = getRowCount();
            tag = tag.replace(' ', '_');
            root = document.createElement(tag);
            for (int i = 0; i < rows; i++) {
                Element rowElement = document.createElement(ROW);
                root.appendChild(rowElement);
                Map row = getRow(i);
                Iterator iter = row.keySet().iterator();
                while (iter.hasNext()) {
                    String name = (String) iter.next();
                    String key = name.replace(' ', '_');
                    Object value = row.get(name);
                    // add class info of the value
                    String cls = value != null ? value.getClass().getName() : "";
                    // A Throwable value is stored as its stack trace text, while the type
                    // attribute keeps the original class name.
                    if (value instanceof Throwable) {
                        StringWriter out = new StringWriter();
                        PrintWriter io = new PrintWriter(out, true);
                        ((Throwable) value).printStackTrace(io);
                        value = out.getBuffer().toString();
                        out.close();
                    }
                    Element cell = document.createElement(CELL);
                    cell.setAttribute(KEY, key);
                    cell.setAttribute(TYPE, cls);
                    if (value != null) {
                        String sval = null;
                        if (value instanceof AxxEnum) {
                            // Enums are written as their value and dates as milliseconds since the
                            // epoch, so the reader must turn them back by the type attribute.
                            sval = String.valueOf(((AxxEnum) value).value());
                        } else if (value instanceof Date) {
                            sval = String.valueOf(((Date) value).getTime());
                        } else {
                            sval = value.toString();
                        }
                        if (sval != null) {
                            cell.appendChild(document.createTextNode(sval));
                        }
                    }
                    rowElement.appendChild(cell);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return root;
    }

 
    public void readXML(String tag, InputStream is) throws Exception {
        DefaultXmlParser parser = new DefaultXmlParser();
        this.removeAll();
        parser.addHandler(getXmlHandler(tag));
        parser.parseDocument(is);
    }

   public void readXML(String tag, String file) throws Exception {
        DefaultXmlParser parser = new DefaultXmlParser();
        this.removeAll();
        parser.addHandler(getXmlHandler(tag));
        parser.parseDocument(file);
    }

    /**
     * Read xml table from file
     *
     * @param file the file to pass to the xml parser
     * @throws Exception if reading went wrong
     */
    public void readXML(String tag, String file, ISAXParser simpleSAXParser) throws Exception {
        DefaultXmlParser parser = new DefaultXmlParser();
        this.removeAll();
        parser.addHandler(getXmlHandler(tag));
        parser.parseDocument(simpleSAXParser, file);
    }

    /**
     * Get the XML handler for this table
     *
     * @param tag the element name to return
     * @return the xml table handler for this component
     */
    public XmlTagHandler getXmlHandler(String tag) {
        return new XmlTableHandler(tag, this);
    }

    /**
     * Clone the table. This will clone the database identification numbers and their
     * identifiers.
     *
     * @return a cloned axxtable model with equal data
     */
    public Object clone() {
        try {
            AxxTableModel model = (AxxTableModel) super.clone();
            // set this hard, we do not wish to have copies of all listeners!
            model.listenerList = new EventListenerList();
            model.setMonitorAdd(false);
            model.data = new Vector<>();
            model.hiddenData = new Vector<>();
            model.columns = new Vector<>(columns);
            model.addedRows = new HashMap<>();
            model.editedRows = new HashMap<>();
            model.deletedRows = new LinkedHashMap<>();
            // clone data rows
            Iterator<Map> iter = data.iterator();
            while (iter.hasNext()) {
                Map row = iter.next();
                Map newRow = new OrderedMap(row);

                // make sure that the added flag is set again
                if (isRowAdded(row)) {
                    model.setMonitorAdd(true);
                }
                // add rows to the model, marked as added only if monitoring is on
                model.add(newRow);
                // restore the deleted mark
                if (isRowDeleted(row)) {
                    // indexOf is called on this model's data, not on the copy, so the index comes
                    // from the source table.
                    model.markRowAsDeleted(indexOf(newRow), true);
                } else if (isRowEdited(row)) {
                    Map editedRow = (Map) editedRows.get(row);
                    Iterator iter2 = editedRow.keySet().iterator();
                    while (iter2.hasNext()) {
                        iter2.next();
                    }
                }
                model.setMonitorAdd(false);

            }

            // set the correct monitoring 
            model.setMonitorAdd(true);

            return model;
        } catch (CloneNotSupportedException e) {
            return new AxxTableModel();
        }
    }

    /**
     * Set constraints to this table (optional)
     *
     * @param constraints the constraints to set
     */
    public void setConstraints(Map constraints) {
        this.constraints = constraints;
    }

    /**
     * Return the property constraints of this component
     *
     * @return the constraints of this axx table
     */
    public Map getConstraints() {
        return constraints;
    }

    /**
     * Get the table map according to the table type
     *
     * @param rowId the id of the table to set the property key/value constraints for
     * @return the table constraints according to the rowid value
     */
    public Map getConstraints(Object rowId) {
        if (rowId instanceof Integer) {
            // position map
            rowId = getRow(((Integer) rowId).intValue()).get("Id");
        }
        Map m = rowConstraints.get(rowId);
        return m != null ? m : getConstraints();
    }

    /**
     * Set the row value according to the key value
     *
     * @param id           the object identifier to set the property key/value constraints for
     * @param propertyName the property name to set value for
     * @param pc           the property constraints
     */
    public void setRowConstraints(Object id, String propertyName, PropertyConstraint pc) {
        Object key = id;
        if (id instanceof MOID) {
            int index = indexOf((MOID) id);
            if (index == -1) {
                return;
            }
            key = data.get(index);
        } else if (id instanceof Integer) {
            key = data.get(((Integer) id).intValue());
        }
        Map m = rowConstraints.get(key);
        if (m == null) {
            m = new OrderedMap();
        }
        m.put(propertyName, pc);
        // A MOID or Integer id is resolved to its row map first, as rows are keyed by map.
        rowConstraints.put((Map) key, m);
    }

    /**
     * Get the table model tag, a reqiuired value to identify this component
     *
     * @return the table model tag
     */
    public String getTag() {
        return tag;
    }


    /**
     * Set the table model tag. Without this value, the table preferences
     * act strangely.
     *
     * @param tag the tag to set
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public int indexOfEqualMap(Map map) {
        int num = data.size();
        for (int i = 0; i < num; i++) {
            Map row = getRow(i);
            if (row.equals(map)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Merge a given table model into this model
     *
     * @param model the model to merge. THIS is not merged into the model, ONLY the data elements. See {@link #clone clone()} for
     *              cloning this axxtable model or merge model.
     */
    public void merge(AxxTableModel model) {
        int num = model.getRowCount();
        boolean monitor = isMonitoringAdd();
        // An empty model simply takes all rows, appended or sorted as add() places them.
        if (this.getRowCount() == 0) {
            setMonitorAdd(false);
            for (int i = 0; i < num; i++) {
                add(model.getRow(i));
            }
        } else {
            // check whether any of the rows in this model are not in the model to merge
            for (int i = 0; i < data.size(); i++) {
                Map row1 = getRow(i);
                if (model.indexOfEqualMap(row1) == -1) {
                    // i is stepped back after a removal so the row that moved into that slot is
                    // also checked.
                    removeRow(i--);
                }
            }
            // now check whether any of the rows in merge data are not inn this model
            for (int i = 0; i < num; i++) {
                Map row1 = i < data.size() ? getRow(i) : null;
                Map row2 = model.getRow(i);
                if (row1 == null || !row1.equals(row2)) {
                    // if not, add at this index
                    data.add(i, row2);
                    hiddenData.add(i, getHiddenData(row2));
                    // notify of added row
                    fireTableRowsInserted(i, i);
                    addedRows.put(row2, null);
                }
            }
        }
        // Restores the monitoring state from before the merge.
        setMonitorAdd(monitor);
    }

    /**
     * Return the enable state of add monitoring
     *
     * @return the add monitoring state
     */
    public synchronized boolean isMonitoringAdd() {
        return monitorAdd;
    }


    /**
     * Set a filter for the columns to show in this table model.
     * The filter is a necessity to make sure that we do not add
     * or update hidden columns.
     *
     * @param filter define what columns that should be visibe
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Add a row to the table, using internal constraints and filter.
     *
     * @return the row being added
     */
    public Map addTemporaryRow() {
        return addTemporaryRow(getConstraints(), filter);
    }

    /**
     * Add a row to the table, using the constraints to be set for the new row
     * and the filter given by the filter.
     *
     * @param constraints the constraints to be set for the row. Default values and other settings
     *                    are retrieved from this map. With the filter, you can restrict the columns to be added
     *                    to this map.
     * @param filter      the filter to create
     * @return the row being added
     */
    public Map addTemporaryRow(Map constraints, Filter filter) {
        OrderedMap map = new OrderedMap();
        if (constraints != null) {
            Iterator iter = constraints.keySet().iterator();
            while (iter.hasNext()) {
                String columnId = (String) iter.next();
                PropertyConstraint pc;
                // no filter means all columns show
                if ((filter != null && !filter.isValid(columnId)) || (pc = (PropertyConstraint) constraints.get(columnId)) == null) {
                    continue;
                }
                Object value = PropertyConstraint.getConstraintValue(pc);
                map.put(columnId, value);
            }
            addLast(map);
        } else {
            log.error("Missing constraints. Unable to add row!");
        }
        return map;
    }

    /**
     * Set the column id to use in the row filtering
     *
     * @param col the column id
     */
    public void setRowFilterColumn(String col) {
        this.col = col;
    }

    /**
     * Set the filter expression to use in the filtering
     *
     * @param expr the filter expression
     */
    public void setRowFilterExpression(String expr) {
        this.expr = expr;
    }

    /**
     * Remove all rows that does not fit the filter. Rows that are not visible are stored in the filtered data
     * Note that this method should be run several times during the same filtering, as the row data from the table
     * is taken from the filtered table entries.
     */
    public void filterRows() {

        if (filtered == null) {
            filtered = new ArrayList<>();
        }
        // Previously hidden rows are restored first, so each call filters the full set rather than
        // the remaining rows.
        removeRowFilter();
        if (expr != null && !expr.equals("")) {
            String find = expr; // text to search for
            String c;

            Map[] rows = getRows();

            // Dots are escaped so they match literally. Without a '*' the text is a prefix match,
            // e.g. "a.b" becomes "a\.b.*"; each '*' becomes ".*", e.g. "*x" becomes ".*x".
            find = StringUtil.replace(expr, ".", "\\.");
            // this may be a key match or a regular expression
            if (find.indexOf('*') == -1) {
                find = find + ".*";
            } else {
                find = StringUtil.replace(find, "*", ".*");
            }

            // use default settings of case insensitive
            Matcher matcher;
            try {
                pattern = Pattern.compile(find, Pattern.CASE_INSENSITIVE);
                for (int i = 0; i < rows.length; i++) {
                    Object cellValue = rows[i].get(col);
                    c = cellValue != null ? cellValue.toString() : null;
                    // Rows with a null value in the column always stay visible.
                    if (c != null) {
                        matcher = pattern.matcher(c);
                        if (!matcher.matches()) {
                            removeRow(indexOf(rows[i]));
                            filtered.add(rows[i]);
                        }
                    }
                }
            } catch (PatternSyntaxException t) {
                // An invalid expression only beeps; rows are left unfiltered.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    /**
     * Restore the removed rows in the filtering operation
     */
    public void removeRowFilter() {
        // filtered must exist, so filterRows has to run before this is called directly, or a
        // NullPointerException follows.
        int num = filtered.size();
        for (int i = 0; i < num; i++) {
            add((Map) filtered.get(i));
        }
        filtered.clear();

    }

    /**
     * Get the unique column values to show in editor
     *
     * @param column the column to return the values from
     * @return the list of unique values at the column
     */
    public ArrayList getUniqueColumnValues(String column) {
        ArrayList list = new ArrayList<>();
        int whereColumn = getColumnIndex(column);
        for (int i = 0; i < data.size(); i++) {
            Object o = getValueAt(i, whereColumn);
            Iterator j = list.iterator();
            while (j.hasNext()) {
                Object o2 = j.next();
                if (o2.equals(o)) {
                    o = null;
                    break;
                }
            }
            if (o != null) {
                list.add(o);
            }
        }

        if (filtered != null) {
            for (int i = 0; i < filtered.size(); i++) {
                String key = null;
                if (whereColumn >= 0 && whereColumn < columns.size()) {
                    key = (String) columns.elementAt(whereColumn);
                }
                if (key != null) {
                    Object o = ((Map) filtered.get(i)).get(key);
                    Iterator j = list.iterator();
                    while (j.hasNext()) {
                        Object o2 = j.next();
                        if (o2.equals(o)) {
                            o = null;
                            break;
                        }
                    }
                    if (o != null) {
                        list.add(o);
                    }
                }
            }
        }
        return list;
    }

    // implementation of IContextProvider

    /**
     * Get all elements that are possible MOIDs. represents rows that provide data
     */
    public Object[] getContexts() {
        // Visible rows come first and hidden parts after, so an index below the row count is a row
        // position.
        Vector v = new Vector(data);
        v.addAll(hiddenData);
        return v.toArray();
    }

    /**
     * Get value for a property (constraint) of a given object
     *
     * @param context   the object with properties to be resolved
     * @param id the identifier of the attribute to resolve
     * @return the Value for this identifier and context
     */
    public Object getValue(Object context, String id) {
        // useful when id is id of a row
        Object val = ((Map) context).get(id);
        // A row without an Id gets its position in getContexts as its identifier.
        if (id.equals(ID) && val == null) {
            Object[] rows = getContexts();
            for (int i = 0; i < rows.length; i++) {
                if (rows[i].equals(context)) {
                    return new Integer(i);
                }
            }
        }
        return val;
    }

    /**
     * Get the MOID from the context object
     *
     * @param context the context to get the id for
     */
    public MOID getMOID(Object context) {
        return (MOID) ((Map) context).get(ID);
    }

    /**
     * Mark all editable table cells as edited/dirty. This
     * method is useful for some operations were data in the table is to be flushed to
     * some place else.
     */
    public void markAllAsEdited() {
        int num = getRowCount();
        for (int i = 0; i < num; i++) {
            Map row = getRow(i);
            Iterator<String> iter = row.keySet().iterator();
            while (iter.hasNext()) {
                String column = iter.next();
                // Every key of the row must have a constraint and constraints must be set, or this
                // throws NullPointerException.
                PropertyConstraint pc = (PropertyConstraint) constraints.get(column);
                if (pc.isEditable()) {
                    Object value = row.get(column);
                    markRowAsEdited(i, column, value);
                }
            }
        }
    }

    /**
     * Auto add the columns for map being set
     *
     * @return true if auto add is configured
     */
    public boolean isAutoAdd() {
        return autoAdd;
    }


    public void undoLatestDelete() {
        if (deletedRows.size() > 0) {
            // The newest delete mark is the last key of the LinkedHashMap; only the mark is
            // removed, the row itself stays in data.
            Object lastObj = deletedRows.keySet().toArray()[(deletedRows.size() - 1)];
            int row = data.indexOf(lastObj);
            deletedRows.remove(lastObj);
            fireTableChanged(new AxxTableModelEvent<>(this, row, row, -1, 3));
        }
    }
}
