package no.dravivio.im.mgttable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * A table whose rows are loaded in one go by a subclass, as attribute lists, and whose columns are
 * given by the subclass's type info. Subclasses are named by the "class" attribute of a table in
 * the table configuration and need a public constructor taking the table name. Columns configured
 * for the table select and rename the attributes shown; without them every attribute of the type
 * info is a column.
 */
public abstract class SimpleLoader extends Table {

    /** The configured columns: name, attribute and type (may be null) of each. */
    private List<String[]> configuredColumns = new ArrayList<String[]>();

    /** The rows of the last load, one AttributeList each. */
    private List<AttributeList> rows = new ArrayList<AttributeList>();

    /** The columns in use: name, attribute and type of each; built on first use. */
    private List<String[]> columns = null;

    public SimpleLoader(String name) {
        super(name);
    }

    /**
     * Loads the rows.
     *
     * @param source the object the rows are loaded for
     * @return the rows, as AttributeLists
     */
    public abstract AxxIterator loadData(MOID source);

    /**
     * @return the java class name of each attribute of the rows, by attribute name, in column order
     */
    public abstract Map getTypeInfo();

    public void addColumn(String name, String attrName, String[] paths, String functionCls, String[] params, String type) {
        // Without an attribute name, the column name is used. Paths, function and params are
        // ignored.
        configuredColumns.add(new String[] { name, attrName == null ? name : attrName, type });
        // Drops the built columns, so the next use includes this one.
        columns = null;
    }

    /**
     * Built on first use rather than in the constructor, so the subclass's getTypeInfo runs only
     * once the subclass is constructed.
     */
    private List<String[]> getColumns() {
        if (columns == null) {
            List<String[]> cols = new ArrayList<String[]>();
            Map typeInfo = getTypeInfo();
            if (configuredColumns.isEmpty()) {
                // Column order is the iteration order of the type info map, so only an ordered map
                // gives a fixed order.
                Iterator iter = typeInfo.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String att = (String) entry.getKey();
                    // Unconfigured columns use the attribute name as the column name.
                    cols.add(new String[] { att, att, (String) entry.getValue() });
                }
            } else {
                // A configured column without a type takes the type of its attribute.
                for (String[] col : configuredColumns) {
                    // A configured attribute missing from the type info gets a null type.
                    String type = (col[2] != null) ? col[2] : (String) typeInfo.get(col[1]);
                    cols.add(new String[] { col[0], col[1], type });
                }
            }
            columns = cols;
        }
        return columns;
    }

    /**
     * Replaces the rows with those loaded for the source.
     */
    public void load(MOID source) {
        // Rows go into a new list that replaces rows only at the end, so a failing load keeps the
        // old rows.
        List<AttributeList> loaded = new ArrayList<AttributeList>();
        AxxIterator it = loadData(source);
        try {
            while (it.hasNext()) {
                // At least one row per batch is asked for, even if the iterator prefers 0 or less.
                Object[] batch = it.next_n(Math.max(1, it.getPreferredBatchSize()));
                for (int i = 0; i < batch.length; i++) {
                    loaded.add((AttributeList) batch[i]);
                }
            }
        } finally {
            // The iterator is closed even when reading fails.
            it.close();
        }
        rows = loaded;
    }

    public void cleanUp() {
        // A new list is made, not the old one cleared, so a reader holding the old list is not
        // changed under it.
        rows = new ArrayList<AttributeList>();
    }

    public String getName(int colIndex) {
        return getColumns().get(colIndex)[0];
    }

    public String getType(int colIndex) {
        return getColumns().get(colIndex)[2];
    }

    /**
     * @return the value of the column's attribute in the row, or null if the row lacks it
     */
    public Object getValue(int row, int col) {
        // A row or column out of range throws IndexOutOfBoundsException.
        return rows.get(row).getValue(getColumns().get(col)[1]);
    }

    public int columns() {
        return getColumns().size();
    }

    public int rows() {
        return rows.size();
    }
}
