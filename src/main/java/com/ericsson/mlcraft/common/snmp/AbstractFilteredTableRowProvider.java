/*
 * Builds the row MOIDs of an SNMP table, keeping only the rows that a subclass accepts. It fetches
 * a single reference column for the whole table and passes each row's value and index string to
 * includeRow. Each accepted index then becomes a MOID named prefix:index under the resource's RID.
 */
package com.ericsson.mlcraft.common.snmp;

import java.util.ArrayList;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public abstract class AbstractFilteredTableRowProvider extends ComplexTableStrategy.ComplexTableRowProvider {

  
  /**
   * OID of the only column fetched; its value in each row is what includeRow receives as
   * refColumn.
   */
  private String refSnmpOID;
  
  public AbstractFilteredTableRowProvider(String rowClassname,
      String oidPrefix, String tableOid, String startIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
    super(rowClassname, oidPrefix, tableOid, startIndex, rowsConstraint);
    this.refSnmpOID = refSnmpOID;
    
  }
  
  protected abstract boolean includeRow(Object refColumn, String index);
  
  public MOID[] getRows(ManagedResource mr) {
    SnmpResource resource = (SnmpResource) mr;
    RID rid = resource.getRID();
    SnmpAdapter adapter = resource.getAdapter();
    ArrayList<Object> validIndexes = new ArrayList<>();
    String[] oids = { refSnmpOID };
    // The index table lines up row by row with the fetched table, so row i of both describes the
    // same SNMP row.
    SnmpTable helpTable = adapter.getTable(this.tableOid, oids, -1, null);
    SnmpTable indexTable = helpTable.getIndexTable();
    
    for (int i = 0; i < helpTable.getRowCount(); i++) {
      Object refColumn = helpTable.getValueAt(i, 0);
      String index = (String) indexTable.getValueAt(i, 0);
          
      if(includeRow(refColumn, index)) {
        validIndexes.add(indexTable.getValueAt(i, 0));
      }
    }
    
    MOID[] moids = new MOID[validIndexes.size()];
    // A null prefix falls back to the table OID and is stored on the provider, so later calls
    // reuse it; with a null prefix, table "1.2.3" and index "4.1", the id is "1.2.3:4.1".
    if (this.oidPrefix == null) this.oidPrefix = this.tableOid;
    
    for (int i = 0; i < moids.length; i++) {
      String id = this.oidPrefix + ":" + (String) validIndexes.get(i);
      moids[i] = new MOID(this.rowClassname, id, rid);
    }
    
    return moids;
    
  }    
}
