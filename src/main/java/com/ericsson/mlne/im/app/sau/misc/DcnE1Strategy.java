/*
 * Supplies a filtered-table strategy whose row provider is built from the same table, prefix and
 * constraint arguments, and whose filter accepts every row.
 */
package com.ericsson.mlne.im.app.sau.misc;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class DcnE1Strategy extends AbstractFilteredTableStrategy {

  @Override
  protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix, final String snmpOid,
      final String parentIndex, final String refSnmpOID, final AxxIntConstraint rowsConstraint) {

    return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID,
        rowsConstraint) {

      @Override
      protected boolean includeRow(final Object referenceColumn, final String index) {
        // Returning true for any reference value and index means no row is excluded, even when the
        // reference column is null.
        return true;
      }
    };
  }
}
