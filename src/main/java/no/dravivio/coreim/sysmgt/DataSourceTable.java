/*
 * Publishes the system's data sources as rows of a management table. getRows asks the Storage
 * singleton for its data-source list, builds one row identifier per entry under this table's
 * resource id and registers each one in the management server. getRowIterator then reads the
 * requested attributes of those rows through the server and returns one attribute list per row.
 * The row objects are DataSourceEntry instances, named by each entry's "Data Source" value.
 */
package no.dravivio.coreim.sysmgt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.db.DataSourceInfo;
import no.dravivio.common.db.Storage;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * A table that uses the {@link no.dravivio.common.db.Storage} interface to list the data sources of the system.
 */

public class DataSourceTable extends DefaultMo implements DataSourceTableMBean {

    public AxxIterator getRowIterator(String[] fields, boolean throwException) {
        throw new AxxRuntimeException("getRowIterator not implemented!");
    }

    /**
     * Any failure yields an empty iterator rather than a partial one. This includes a null result
     * from getRows, whose length access then throws.
     */
    public AxxIterator getRowIterator(String[] fields) {
        ManagementServer server = context.getManagementServer();
        List<MoAttributeList> l = new ArrayList<>();
        try {
            MOID[] rows = getRows();
            for (int i = 0; i < rows.length; i++) {
                MOID next_row = rows[i];
                MoAttributeList moList = new MoAttributeList(next_row);
                // Attribute values are read from the row objects that the create calls inside
                // getRows have just registered.
                AttributeList atts = server.getAttributes(next_row, fields);
                moList.addAll(atts);
                l.add(moList);
            }
        } catch (Exception e) {
            return EmptyIterator.getInstance();
        }

        return new AxxIteratorWrapper(l);
    }

    public MOID[] getRows() {
        try {
            List<DataSourceInfo> ds = Storage.getInstance().getDatasourceInfo();
            if (ds == null) return null;
            MOID rows[] = new MOID[ds.size()];
            Iterator iter = ds.iterator();
            for (int i = 0; i < rows.length; i++) {
                // Each element is read as a Map, and its "Data Source" value becomes the row's
                // object id.
                Map element = (Map) iter.next();
                rows[i] = new MOID(getRowClassname(), (String) element.get("Data Source"), this.moid.getResourceId());
                try {
                    // Creation errors are ignored, so a row whose object already exists, or fails
                    // to register, is still returned.
                    context.getManagementServer().create(rows[i], null, null);
                } catch (Exception e) {
                }
            }
            return rows;
        } catch (Exception e) {
            // Any failure from storage or from row building returns null, the same as a null list
            // from storage.
            return null;
        }
    }

    public AxxIterator getAttributes(String[] fields) {
        return null;
    }

    public MOID addRow(AttributeList alist) throws OperationException {
        return null;
    }

    public AxxIterator addRows(AttributeList[] alists) throws OperationException {
        return null;
    }

    public void deleteRow(MOID childMoid) throws OperationException {
    }

    public AxxIterator deleteRows(MOIDList childMoids) throws OperationException {
        return EmptyIterator.getInstance();
    }

    public AxxIterator editRows(MoAttributeList[] alists) throws OperationException {
        return null;
    }

    public int getBatchSize() {
        return 0;
    }

    public void clear() throws OperationException {
    }

    public int getAccess() {
        return 0;
    }

    /**
     * Rows are created as DataSourceEntry objects, and getRows puts this class name in every row
     * identifier.
     */
    public String getRowClassname() {
        return DataSourceEntry.class.getName();
    }

    public AxxIntConstraint getRowsConstraint() {
        return null;
    }

    public Map getDefaultValues() {
        return null;
    }
}
