/*
 * Lists the functions registered with the AuditLog singleton as rows of a management table.
 * getRows builds one AuditConfigEntry row identifier per function under this table's resource id
 * and registers each one in the management server before returning the identifiers.
 */
package no.dravivio.coreim.usermgt;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.audit.AuditFunction;
import no.dravivio.mgt.audit.AuditLog;

/**
 * This table contains the audit log functions that can be managed from the TMN
 *
 */

public class AuditConfigTable extends DefaultMo implements AuditConfigTableMBean {

    public AxxIterator getRowIterator(String[] fields, boolean throwException) {
        throw new AxxRuntimeException("getRowIterator not implemented!");
    }

    public AxxIterator getRowIterator(String[] fields) {
        throw new AxxRuntimeException("getRowIterator not implemented!");
    }

    public MOID[] getRows() {
        AuditLog log = AuditLog.getInstance();
        Map f = log.getFunctions();
        if (f != null) {
            MOID rows[] = new MOID[f.size()];
            // Rows follow the iteration order of the map's values; the map's keys are not used.
            Iterator iter = f.values().iterator();
            for (int i = 0; i < rows.length; i++) {
                AuditFunction element = (AuditFunction) iter.next();
                // Object ids are the function name prefixed with "id:", so function "X" becomes
                // row "id:X" and two functions with the same name share one row object.
                rows[i] = new MOID(getRowClassname(), "id:" + element.getFunction(), this.moid.getResourceId());
                try {
                    // Creation errors are ignored, so rows whose objects already exist are still
                    // returned.
                    context.getManagementServer().create(rows[i], null, null);
                } catch (Exception e) {
                }
            }
            return rows;
        }
        // Without a function map the result is null, not an empty array.
        return null;
    }

    public AxxIterator getAttributes(String[] fields) {
        return null;
    }

    public MOID addRow(AttributeList alist) throws MBeanException, OperationException {
        return null;
    }

    public AxxIterator addRows(AttributeList[] alist) throws MBeanException, OperationException {
        return null;
    }

    public void deleteRow(MOID childMoid) throws MBeanException, OperationException {
    }

    public AxxIterator deleteRows(MOIDList childMoid) throws MBeanException, OperationException {
        return null;
    }

    public AxxIterator editRows(MoAttributeList[] alist) throws MBeanException, OperationException {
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
     * Rows are AuditConfigEntry objects, and getRows puts this class name in every row identifier.
     */
    public String getRowClassname() {
        return AuditConfigEntry.class.getName();
    }

    public AxxIntConstraint getRowsConstraint() {
        return null;
    }

    public Map getDefaultValues() {
        return null;
    }
}
