package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class SourceAddressWhitelistTableStrategy extends AbstractFilteredTableStrategy {

    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex,
            String refSnmpOID, AxxIntConstraint rowsConstraint) {
        // Rows are filtered by index prefix rather than by the reference column.
        return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID,
                rowsConstraint) {
            /**
             * Decide whether or not a row should be included in the table.
             * 
             * @param referenceColumn
             * @param index
             * 
             * @return true if the row should be included, false otherwise.
             */
            @Override
            protected boolean includeRow(Object referenceColumn, String index) {
                boolean result = false;
                // Keep only rows whose first index part matches the parent
                // index of the table
                Integer parentIndex = Integer.parseInt(startIndex);
                String[] indexParts = index.split("\\.");
                
                // split always yields at least one part, so this holds even for an empty index,
                // which then throws on parsing.
                if (indexParts.length > 0) {
                    Integer listIndex = Integer.parseInt(indexParts[0]);
                    // Only the first index part is compared, so deeper index parts never affect
                    // inclusion.
                    result = listIndex.equals(parentIndex);
                }
                return result;
            }
        };
    }
}
