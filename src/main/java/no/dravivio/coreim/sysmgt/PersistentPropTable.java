/*
 * Exposes the persistent properties held by Storage as a management table. getRowIterator pulls
 * property records from getPropMap one at a time and registers a PersistentProperty row object per
 * property key under this table's resource id. It pushes each record's key, value, comment and
 * last-update time into that object through the management server and returns the collected
 * attribute lists. getRows returns an empty array, so in the shown code rows come into being as a
 * side effect of getRowIterator.
 */
package no.dravivio.coreim.sysmgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.db.Storage;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class PersistentPropTable extends DefaultMo implements PersistentPropTableMBean {

    private static final long serialVersionUID = 1795811217712436001L;

    public AxxIterator getRowIterator(String[] fields,
            boolean throwException) {
        throw new AxxRuntimeException("getRowIterator not implemented!");
    }

    public AxxIterator getRowIterator(String[] fields) {
        List rowLists = new ArrayList();
        MOID row;
        MoAttributeList attributeList;
        Map propMap;
        ManagementServer server = context.getManagementServer();
        RID rid = moid.getResourceId();

        AxxIterator it = getPropMap();


        while (it.hasNext()) {

            // Records are taken one per call. Each is a Map with the keys "AxxKey", "AxxValue",
            // "AxxComment" and "LastUpdate".
            Object[] o = it.next_n(1);

            for (int i = 0; i < o.length; i++) {
                propMap = (Map) o[i];
                // The property key is the row's object id, so two records with the same key map to
                // the same row object.
                row = new MOID(getRowClassname(), (String) propMap.get("AxxKey"), rid);
                try {
                    // Creation failures are ignored, so an already registered row is reused and
                    // its attributes are overwritten below.
                    context.getManagementServer().create(row, null, null);
                } catch (Exception e) {
                }


                attributeList = new MoAttributeList(row);

                // "Id" holds the row's own identifier alongside the four stored columns.
                attributeList.add("Id", row);
                attributeList.add("Property", propMap.get("AxxKey"));
                attributeList.add("Value", propMap.get("AxxValue"));
                attributeList.add("Comment", propMap.get("AxxComment"));
                attributeList.add("LastUpdate", propMap.get("LastUpdate"));

                try {
                    // A failure here aborts the whole listing with an ApplicationException instead
                    // of skipping the row.
                    server.setAttributes(row, attributeList);
                    rowLists.add(attributeList);
                } catch (Exception e) {
                    throw new ApplicationException("Could not load Persistent Properties", e);
                }
            }

        }
        it.close();
        // The result keeps the per-row attribute lists in the order the storage iterator delivered
        // the records.
        return new AxxIteratorWrapper(rowLists);
    }

    public MOID[] getRows() {
        return new MOID[0];
    }

    public AxxIterator getPropMap() {

        try {
            Storage storage = (Storage) Storage.getInstance();
            // Any storage failure is rethrown as an ApplicationException whose message names the
            // sys_prop query.
            return storage.getPersistentProperties();
        } catch (Exception e) {
            String msg = "Query 'select * from sys_prop' could not be executed";
            throw new ApplicationException(msg, e);
        }
    }

    public AxxIterator getAttributes(String[] fields) {
        return null;
    }

    public MOID addRow(AttributeList alist) throws MBeanException, OperationException {
        return null;
    }

    public AxxIterator addRows(AttributeList[] alists) throws MBeanException, OperationException {
        return null;
    }

    public void deleteRow(MOID childMoid) throws MBeanException, OperationException {
    }

    public AxxIterator deleteRows(MOIDList childMoids) throws MBeanException, OperationException {
        return EmptyIterator.getInstance();
    }

    public AxxIterator editRows(MoAttributeList[] alists) throws MBeanException, OperationException {
        return null;
    }

    public int getBatchSize() {
        return 0;
    }

    public void clear() throws MBeanException, OperationException {
    }

    public int getAccess() {
        return 0;
    }

    /**
     * Row objects are PersistentProperty instances, and getRowIterator uses this name in every row
     * identifier.
     */
    public String getRowClassname() {
        return PersistentProperty.class.getName();
    }

    public AxxIntConstraint getRowsConstraint() {
        return null;
    }

    public Map getDefaultValues() {
        return null;
    }
}
