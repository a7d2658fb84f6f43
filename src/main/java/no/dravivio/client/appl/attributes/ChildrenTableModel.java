package no.dravivio.client.appl.attributes;

import java.util.Iterator;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.Filter;

/**
 * Table model for the children of a managed object, one row for each child and one column for
 * each attribute. The filter given decides the columns and their order, so every group shows the
 * same columns in the order of its constraints, whichever attributes the first row happens to
 * hold.
 */
public class ChildrenTableModel extends AxxTableModel {

    public ChildrenTableModel() {
        super();
    }

    /**
     * Sets the visible columns: the keys of the filter, in its order.
     *
     * @param filter the columns to show
     */
    public void setFilter(Filter filter) {
        super.setFilter(filter);
        // Columns are rebuilt from scratch, so their order follows the filter and not earlier
        // columns.
        removeAllColumns();
        if (filter != null) {
            // The column order is the iteration order of the filter's keys.
            Iterator iter = filter.keySet().iterator();
            while (iter.hasNext()) {
                addColumn((String) iter.next());
            }
            fireTableStructureChanged();
        }
    }
}
