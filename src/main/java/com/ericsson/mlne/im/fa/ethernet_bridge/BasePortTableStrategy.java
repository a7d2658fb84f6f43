/*
 * Supplies a table strategy whose row provider keeps only the rows whose reference column equals
 * the provider's start index.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

/**
 * Strategy for bridge-port-to-mlports related tables
 * 
 */
public class BasePortTableStrategy extends AbstractFilteredTableStrategy {

    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
        return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
            // Include only rows whose reference column matches the start index
            protected boolean includeRow(Object referenceColumn, String index) {
                // Both sides are parsed as integers and compared with equals, so they match by
                // number. For example, a reference of 3 and a start index of "3" keep the row, and
                // a non-numeric value throws NumberFormatException.
                Integer imgIdx = Integer.parseInt(referenceColumn.toString());
                Integer oidIndex = Integer.parseInt(startIndex);
                if (imgIdx.equals(oidIndex)) {
                    return true;
                }
                return false;
            }
        };
    }

}
