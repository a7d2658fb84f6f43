/*
 * Supplies a row provider for the SNMPErrConfigStatusTable that applies no filtering. getRows
 * reads the index table of the SNMP table and builds one MOID per row, so the rows follow exactly
 * what the agent reports. includeRow accepts every row, which also leaves the filtered base class
 * passing everything through.
 */
package com.ericsson.mlne.im.common.snmp;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;

/**
 * <code>SNMPErrConfigStatusTableStrategy</code> will strategy to the required stuff for SNMPErrConfigStatusTable.
 * 
 * 
 */
public class SNMPErrConfigStatusTableStrategy extends AbstractFilteredTableStrategy {

  /* Overrides getRowProvider method. */
  protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID,
      final AxxIntConstraint rowsConstraint) {

    // The anonymous provider receives all of the constructor arguments, and getRows uses the
    // inherited tableOid and startIndex.
    return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {

      // Every row is accepted, whatever its reference column or index.
      protected boolean includeRow(Object referenceColumn, String index) {
        return true;
      }

      public MOID[] getRows(ManagedResource mr) {
        MOIDList result = new MOIDList();

        // The managed resource must be an SnmpResource, or this cast throws a ClassCastException.
        SnmpResource resource = (SnmpResource) mr;
        SnmpAdapter adapter = resource.getAdapter();
        // The index table is read from the adapter on each call, so a table with no rows gives an
        // empty array.
        SnmpTable indexTable = adapter.getIndexTable(tableOid, startIndex, null);

        /* One row for each index in the table. */
        for (int i = 0; i < indexTable.getRowCount(); i++) {
          String index = (String) indexTable.getValueAt(i, 0);
          // The object id is the table OID joined to the row index with a colon; for example,
          // index "2" gives tableOid followed by ":2", tied to the resource's id.
          result.add(new MOID("com.ericsson.mlne.im.common.snmp.SNMPErrConfigStatusTable", tableOid + ":" + index, mr.getRID()));
        }
        return result.toMOIDArray();
      }
    };
  }
}
