package no.dravivio.im.mgttable;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.im.mgttable.loader.TransientTableDataLoader;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

import org.apache.commons.collections.Closure;

/**
 * A table whose rows are loaded on each load by a {@link TransientTableDataLoader} and kept only
 * until the next load or cleanUp. The loader is named by the "loader" attribute of the table in
 * the table configuration: a class of the loader package (for example "VlanLoader") or a full class
 * name. The table name is the type of data asked of the loader.
 */
public class DynamicTransientTable extends Table {

    private static final String LOADER_PACKAGE = "no.dravivio.im.mgttable.loader.";

    private final TransientTableDataLoader loader;

    /** The columns: name, attribute and type (may be null) of each. */
    private List<String[]> columns = new ArrayList<String[]>();

    /** The rows of the last load, one AttributeList each. */
    private List<AttributeList> rows = new ArrayList<AttributeList>();

    /**
     * @param name the table name
     * @param loaderCls the loader class
     * @throws IllegalArgumentException if the loader class cannot be made
     */
    public DynamicTransientTable(String name, String loaderCls) {
        super(name);
        // A name without '.' is taken as a class of the loader package. "VlanLoader" becomes
        // no.dravivio.im.mgttable.loader.VlanLoader.
        String cls = (loaderCls.indexOf('.') == -1) ? LOADER_PACKAGE + loaderCls : loaderCls;
        try {
            // Needs a public no-argument constructor. Any failure, including a class that is not a
            // TransientTableDataLoader, becomes an IllegalArgumentException.
            loader = (TransientTableDataLoader) Class.forName(cls).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not create table loader " + cls, e);
        }
    }

    public void addColumn(String name, String attrName, String[] paths, String functionCls, String[] params, String type) {
        // Paths, function and params are ignored. Without an attribute name, the column name is
        // used as the attribute.
        columns.add(new String[] { name, attrName == null ? name : attrName, type });
    }

    /**
     * Replaces the rows with those the loader gives for the source.
     */
    public void load(MOID source) {
        // The loader is asked for the columns' attribute names, in column order.
        String[] cols = new String[columns.size()];
        for (int i = 0; i < cols.length; i++) {
            cols[i] = columns.get(i)[1];
        }
        // Rows go into a new list that replaces rows only at the end, so a failing load keeps the
        // old rows and readers never see a partial list.
        List<AttributeList> loaded = new ArrayList<AttributeList>();
        // The loader is one instance holding the state set by init. Locking it keeps concurrent
        // loads, and getType, from mixing init, getClosure and load.
        synchronized (loader) {
            loader.init(getTableName(), source);
            Closure closure = loader.getClosure(getTableName(), this);
            AxxIterator it = loader.load(cols);
            try {
                while (it.hasNext()) {
                    // At least one row per batch is asked for, even if the loader prefers 0 or
                    // less.
                    Object[] batch = it.next_n(Math.max(1, it.getPreferredBatchSize()));
                    for (int i = 0; i < batch.length; i++) {
                        AttributeList row = (AttributeList) batch[i];
                        // The closure may be null. It runs on each row before the row is kept, and
                        // may change the row.
                        if (closure != null) {
                            closure.execute(row);
                        }
                        loaded.add(row);
                    }
                }
            } finally {
                // The iterator is closed even when reading or the closure fails.
                it.close();
            }
        }
        rows = loaded;
    }

    public void cleanUp() {
        // A new list is made, not the old one cleared, so a reader still holding the old list is
        // not changed under it.
        rows = new ArrayList<AttributeList>();
    }

    public String getName(int colIndex) {
        return columns.get(colIndex)[0];
    }

    /**
     * The configured type of the column, or else the type the loader gives for its attribute.
     */
    public String getType(int colIndex) {
        String[] col = columns.get(colIndex);
        // A configured type wins over the loader's.
        if (col[2] != null) {
            return col[2];
        }
        synchronized (loader) {
            return loader.getColumnType(getTableName(), col[1]);
        }
    }

    /**
     * @return the value of the column's attribute in the row, or null if the row lacks it
     */
    public Object getValue(int row, int col) {
        // A row or column out of range throws IndexOutOfBoundsException.
        return rows.get(row).getValue(columns.get(col)[1]);
    }

    public int columns() {
        return columns.size();
    }

    public int rows() {
        return rows.size();
    }
}
