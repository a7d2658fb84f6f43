package no.dravivio.il.snmp.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * Mapping strategy class used with tables whose rows are filtered by the
 * value of a filter column.
 */
public class ComplexFilteredTableStrategy extends ComplexTableStrategy {

    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid,
            String parentIndex, AxxIntConstraint rowsConstraint) {
        // Cast is valid only when the entry was produced by this strategy's createEntry.
        ComplexFilteredTableEntry entry = (ComplexFilteredTableEntry) mappingEntry;
        return new ComplexFilteredTableRowProvider(entry.getFilterColumnName(), entry.getIndexColumnName(),
                rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint);
    }

    /**
     * Method creates a MappingEntry from the given fields.
     * Returns null if one of the required fields (snmpOID, className,
     * refSnmpOID, indexColSnmp) is missing.
     *
     * @param mbean MBean identifier
     * @param attribute Attribute identifier
     * @param fields Fields that describe the mapping between MBean attributes
     * and SNMP OIDs
     * @return MappingEntry instance
     */
    public MappingEntry createEntry(String mbean, String attribute, Map fields) {
        boolean parentInd = false;
        String className, snmpOID, filteredColumn, indexColumn;
        // Each required field missing returns null at once, so no partial entry is ever built.
        snmpOID = readValue(fields, "snmpOID", "value", mbean, attribute, true);
        if (snmpOID == null) {
            return null;
        }
        className = readValue(fields, "className", "value", mbean, attribute, true);
        if (className == null) {
            return null;
        }
        filteredColumn = readValue(fields, "refSnmpOID", "value", mbean, attribute, true);
        if (filteredColumn == null) {
            return null;
        }
        indexColumn = readValue(fields, "indexColSnmp", "value", mbean, attribute, true);
        if (indexColumn == null) {
            return null;
        }
        // Presence of the field alone sets the flag; its value is not read.
        parentInd = fields.get("parentIndexed") != null;
        // Optional; when null the entry falls back to snmpOID as the OID prefix.
        String oidName = readValue(fields, "oidName", "value", mbean, attribute, true);

        if (log.isDebugEnabled()) {
            log.debug(
                    "ComplexFilteredTableStrategy: create entry "
                    + mbean + " " + attribute + " " + snmpOID + " " + className + " " + parentInd
            );
        }
        return new ComplexFilteredTableEntry(mbean, attribute, snmpOID, oidName, className, filteredColumn,
                indexColumn, parentInd, this);
    }

    /**
     * The row provider is responsible for fetching the row identities in a
     * table MBeans.
     */
    public static class ComplexFilteredTableRowProvider extends ComplexTableRowProvider {

        private String indexColumnName;
        private String filterColumnName;

        /**
         * Create instance of complex table row provider
         *
         * @param filterColName Column used to compare the fetch uniqueness for
         * a table row
         * @param indexColName Column name wherein the index name is found.
         * @param rowObjectName Table row MBean class identity
         * @param oidPrefix Table row OID prefix (last index is added by
         * provider)
         * @param tableOid Managed table OID
         * @param parentIndex Table row index Prefix (parent identity)
         * @param rowsConstraint Managed table default size
         */
        ComplexFilteredTableRowProvider(String filterColName, String indexColName, String rowObjectName,
                String oidPrefix, String tableOid, String parentIndex, AxxIntConstraint rowsConstraint) {
            super(rowObjectName, oidPrefix, tableOid, parentIndex, rowsConstraint);
            indexColumnName = indexColName;
            filterColumnName = filterColName;
        }

        /**
         * Implementation of the RowProvider interface.
         * <p>
         * The row identities created are constructed using the following
         * pseudo-code expression.
         *
         * m:rowClassName=[oidPrefix]:[index]
         *
         * <p>
         * Where oidPrefix defaults to tableOid, and only rows whose filter
         * column value equals the start index are included.
         *
         * @param mr managed resource
         * @return identities
         */
        public MOID[] getRows(ManagedResource mr) {

            SnmpResource resource = (SnmpResource) mr;
            RID rid = resource.getRID();
            SnmpAdapter ladapter = resource.getAdapter();

            List<String> indexTable = new ArrayList<String>();
            // Column 0 of the fetched table holds the index column, column 1 the filter column.
            String indexCols[] = new String[2];
            indexCols[0] = this.indexColumnName;
            indexCols[1] = this.filterColumnName;
            SnmpTable helpTable = ladapter.getTable(tableOid, indexCols, -1, null);

            for (int j = 0; j < helpTable.getRowCount(); j++) {
                // Assumes the filter column comes back as an Integer; a row with another type
                // throws ClassCastException. For startIndex "3", a row with filter value 3 is
                // kept.
                if (((Integer) helpTable.getValueAt(j, 1)).toString().equals(this.startIndex)) {
                    indexTable.add(helpTable.getValueAt(j, 0).toString());
                }
            }

            MOID moids[] = new MOID[indexTable.size()];
            // Defaults the prefix lazily and stores it, so later calls reuse the table OID.
            if (this.oidPrefix == null) {
                this.oidPrefix = this.tableOid;
            }

            for (int i = 0; i < moids.length; i++) {
                // For prefix "1.2.3" and index "7" the row identity is "1.2.3:7".
                String id = this.oidPrefix + ":" + indexTable.get(i);
                moids[i] = new MOID(this.rowClassname, id, rid);
            }
            return moids;
        }
    }
}
