/*
 * Table mapping strategy that lists only the rows whose chosen integer columns all equal given
 * values. On each getRows call, the refSnmpOID string is parsed into a table OID and a list of
 * column OID and value pairs. The table is then fetched with just those columns. Each matching
 * row's index becomes a MOID named prefix:index under the resource's RID.
 */
package com.ericsson.mlcraft.common.snmp;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableEntry;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class CrossReferenceIntegerFilteredTableStrategy extends ComplexTableStrategy {

  protected AxxMBTable.RowProvider getRowProvider(String rowClassname,
      String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) 
  {
   return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
            
      public MOID[] getRows(ManagedResource mr) {
        
        FilteredTableEntry entry = (FilteredTableEntry)CrossReferenceIntegerFilteredTableStrategy.this.mappingEntry; 
        // refSnmpOID format: table:oid,value;oid,value;...
        String[] temp = entry.getrefSnmpOID().split(":");
        String table = temp[0];
        // For "T:c1,1;c2,5" the table is "T", oids is {c1, c2} and values is {1, 5}. A string
        // without ':' or a pair without ',' throws ArrayIndexOutOfBoundsException, and a
        // non-integer value throws NumberFormatException.
        String[] constraints = temp[1].split(";");
        String[] oids = new String[constraints.length];
        Integer[] values = new Integer[constraints.length];

        for (int i = 0; i < constraints.length; i++) {
          temp = constraints[i].split(",");
          oids[i] = temp[0];
          values[i] = Integer.parseInt(temp[1]);
        }
        
        SnmpResource resource = (SnmpResource) mr;
        RID rid = resource.getRID();
        SnmpAdapter adapter = resource.getAdapter();
        ArrayList<Object> validIndexes = new ArrayList<>();
        SnmpTable helpTable = adapter.getTable(table, oids, -1, null);
        SnmpTable indexTable = helpTable.getIndexTable();        
        
        for (int i = 0; i < helpTable.getRowCount(); i++) {
          // Every pair must match for the row to be kept, because add is ANDed across all columns;
          // the comparison uses the column value's equals against an Integer, so the value must
          // compare equal to an Integer.
          boolean add = true;
          for (int j = 0; j < oids.length; j++) {
            Object value = helpTable.getValueAt(i, oids[j]);
            add &= value.equals(values[j]);
          }
          // The index is read from the index table, which lines up row by row with the fetched
          // columns.
          if (add) validIndexes.add(indexTable.getValueAt(i, 0));
        }
        
        MOID[] moids = new MOID[validIndexes.size()];
        // Same fallback as the other filtered provider: a null prefix becomes the table OID and
        // stays stored for later calls.
        if (this.oidPrefix == null) this.oidPrefix = tableOid;
        
        for (int i = 0; i < moids.length; i++) {
          String id = this.oidPrefix + ":" + (String) validIndexes.get(i);
          moids[i] = new MOID(this.rowClassname, id, rid);
        }
        
        return moids;
      }    
    };
    
  }
  
  @Override
  public MappingEntry createEntry(String mbean, String attribute, Map fields) {
    // Validation matches the other filtered strategy: a missing className or refSnmpOID throws
    // IllegalArgumentException, and a valid pair produces a FilteredTableEntry.
    ComplexTableEntry entry = (ComplexTableEntry) super.createEntry(mbean, attribute, fields);
    String className = readValue(fields, "className", "value", mbean, attribute, true);
    
    if (className == null) {
      throw new IllegalArgumentException("'className' must be specified for EthernetMeasurementTableStrategy.");
    }
    String refSnmpOid = readValue(fields, "refSnmpOID", "value", mbean, attribute, true);
    
    if (refSnmpOid == null) {
      throw new IllegalArgumentException("'refSnmpOID' must be specified for EthernetMeasurementTableStrategy.");
    }
    FilteredTableEntry filteredEntry = new FilteredTableEntry(mbean, attribute, entry.getSnmpOid(), className,
        entry.hasParentIndex(), refSnmpOid, this);
    return filteredEntry;
  }
}
