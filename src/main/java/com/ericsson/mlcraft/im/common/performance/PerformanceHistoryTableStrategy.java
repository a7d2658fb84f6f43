package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

/**
 * This class is the strategy for getting the row data to be displayed in a table
 *
 */
public class PerformanceHistoryTableStrategy extends AbstractFilteredTableStrategy {

  /**
   * Creates an instance of a Row provider that only includes valid rows
   * whose index starts with the start index.
   */
  @Override
  protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix, final String snmpOid,
      final String parentIndex, final String refSnmpOID, AxxIntConstraint rowsConstraint)
  {
    return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
      @Override
      protected boolean includeRow(final Object referenceColumn, final String index)
      {
        final Integer valid = (Integer)referenceColumn;
        // A row is shown only if its reference column is 1 and its index has the start prefix; a
        // null column excludes the row.
        return (new Integer(1).equals(valid)) && index.startsWith(startIndex);
      }
    };
  }

}
