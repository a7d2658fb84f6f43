package com.ericsson.mlne.im.common.snmp;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

/**
 * Filters the SNMP table so that only the manager rows are kept. A manager row is a row whose index starts with 'Mgr'.
 *
 */
public class SNMPManagerTableStrategy extends AbstractFilteredTableStrategy {
    /**
     * The prefix match is case-sensitive and is applied to the decoded index, not to the raw
     * ASCII-encoded index string.
     */
    private static final String prefix = new String("Mgr");
    /**
     * Get a row provider that only includes the manager rows.
     */
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname,
                                         String oidPrefix,
                                         String snmpOid,
                                         String parentIndex,
                                         String refSnmpOID,
                                         AxxIntConstraint rowsConstraint) {
        // The anonymous provider passes every argument through unchanged and only overrides which
        // rows are kept.
        return new AbstractFilteredTableRowProvider(rowClassname,
                                            oidPrefix,
                                            snmpOid,
                                            parentIndex,
                                            refSnmpOID,
                                            rowsConstraint) {
            /**
             * Rows whose index starts with Mgr are included, all others are skipped.
             */
            protected boolean includeRow(Object referenceColumn, String index) {
                // The SNMP index arrives as an ASCII-encoded string, so it is decoded before the
                // prefix test; a raw index would never start with the prefix.
                String indexAsString = Util.asciiStr2Str(index);
                boolean includeRow = indexAsString.startsWith(prefix);
                return includeRow;
            }   

        };
    }
}
