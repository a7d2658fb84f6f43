/*
 * Lists unicast master rows, filtered down to those of the current clock port.
 */
package com.ericsson.mlne.im.fa.ptp.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class PtpUnicastMasterTableStrategy extends AbstractFilteredTableStrategy {

    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname,
        String oidPrefix, String snmpOid, String parentIndex,
        String refSnmpOID, AxxIntConstraint rowsConstraint) {
        return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix,
            snmpOid, parentIndex, refSnmpOID, rowsConstraint) {

            // Keeps a row only when its index begins with the provider's startIndex and a dot, so
            // startIndex "3" keeps "3.1" but not "31.1".
            protected boolean includeRow(Object referenceColumn, String index) {
                return index.startsWith(startIndex + ".");
            }
        };
    }
}
