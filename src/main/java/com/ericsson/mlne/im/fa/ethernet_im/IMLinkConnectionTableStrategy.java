/*
 * Filtered table strategy whose row provider keeps only the rows whose reference column equals the
 * provider's startIndex.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class IMLinkConnectionTableStrategy extends AbstractFilteredTableStrategy {
    
    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
            String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
        
        return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix,
                snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
            
            @Override
            protected boolean includeRow(Object referenceColumn, String index ) {
                // A row is kept only when its reference column, cast to Integer, equals startIndex
                // parsed as a number; startIndex '4' keeps rows whose reference value is 4. A
                // non-numeric startIndex throws NumberFormatException, and a non-Integer column
                // throws ClassCastException.
                Integer imgIdx = (Integer) referenceColumn;
                int pdhImeIdx = Integer.parseInt(this.startIndex);
                if (pdhImeIdx == imgIdx.intValue()) {
                    return true;
                }
                return false;
            }
        };
    }
}
