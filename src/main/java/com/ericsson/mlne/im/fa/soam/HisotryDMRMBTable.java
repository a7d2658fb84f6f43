/*
 * Serves read-only history delay measurement records to a table as rows of attributes. It pulls
 * the whole record map from the shared HistoryDMRecordDataStore and picks the list keyed by this
 * table's row MOID. Each record map becomes an AttributeList with one attribute per key. Every
 * add, edit, delete and clear operation does nothing and returns null where a value is expected,
 * so the table cannot be changed through this bean.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.soam.HistoryDMRecordDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class HisotryDMRMBTable extends DefaultMo implements HisotryDMRMBTableMBean {

    private static final long serialVersionUID = -4401112121757923986L;
    private MOID rowMoid;
    private HistoryDMRecordDataStore dataStore;

    public HisotryDMRMBTable() {
    }

    /**
     * The store is taken only here, so only instances built with a MOID can serve rows.
     */
    public HisotryDMRMBTable(MOID moid) {
        this.rowMoid = moid;
        this.dataStore = HistoryDMRecordDataStore.getInstance();
    }

    @Override
    public MOID[] getRows() {
        return null;
    }

    public AxxIterator<?> getRowIterator(String[] fields, boolean throwException) {
        Map<MOID, List<Map<String, Object>>> data = dataStore.getHistoryDMRData();
        // A null map from the store yields a null iterator rather than an empty one; the table
        // model treats that as nothing to load.
        if (null != data) {
            List<AttributeList> rows = transformDatatoAttributeList(data, rowMoid);
            return (AxxIterator<?>) new AxxIteratorWrapper(rows.iterator());
        }
        return null;
    }

    private ArrayList<AttributeList> transformDatatoAttributeList(
            Map<MOID, List<Map<String, Object>>> dmrdata, MOID rowMOID) {
        // Looks up by the rowMoid field; a MOID with no entry gives an empty list and so an empty
        // iterator.
        List<Map<String, Object>> historyDMRRow = dmrdata.get(rowMoid);
        ArrayList<AttributeList> list = new ArrayList<AttributeList>();
        if (historyDMRRow != null) {
            for (Map<String, Object> record : historyDMRRow) {
                // Attribute order follows the record map's own key iteration order.
                Set<String> header = record.keySet();
                AttributeList attrList = new AttributeList();
                for (String string : header) {
                    attrList.add(new Attribute(string, record.get(string)));
                }
                list.add(attrList);
            }
        }
        return list;
    }

    @Override
    public AxxIterator<?> getRowIterator(String[] fields) {
        return getRowIterator(fields, false);
    }

    @Override
    public AxxIterator<?> getAttributes(String[] fields) {
        return null;
    }

    @Override
    public MOID addRow(AttributeList alist) throws MBeanException, OperationException {
        return null;
    }

    @Override
    public AxxIterator<?> addRows(AttributeList[] attLists) throws MBeanException,
        OperationException {
        return null;
    }

    @Override
    public void deleteRow(MOID childMoid) throws MBeanException, OperationException {

    }

    @Override
    public AxxIterator<?> deleteRows(MOIDList toDelete) throws MBeanException, OperationException {
        return null;
    }

    @Override
    public AxxIterator<?> editRows(MoAttributeList[] toEdit) throws MBeanException,
        OperationException {
        return null;
    }

    public int getBatchSize() {
        return 0;
    }

    @Override
    public void clear() throws MBeanException, OperationException {

    }

    public int getAccess() {
        return 0;
    }

    @Override
    public String getRowClassname() {
        // The table model uses this class name to build the row MOID and the business rule lookup.
        return rowMoid.getClassname();
    }

    public Map<?, ?> getDefaultValues() {
        return null;
    }

    public AxxIntConstraint getRowsConstraint() {
        return null;
    }

}
