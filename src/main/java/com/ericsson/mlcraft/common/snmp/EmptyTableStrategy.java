/*
 * Mapping strategy for a table that always reports no rows, because its row provider returns an
 * empty MOID array. Attribute reads hand back the MOID that was asked for instead of querying
 * SNMP. createEntry builds a plain MappingEntry and ignores the mapping fields.
 */
package com.ericsson.mlcraft.common.snmp;

import java.util.Map;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class EmptyTableStrategy extends ComplexTableStrategy {

  protected AxxMBTable.RowProvider getRowProvider(String rowClassname,
      String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) 
  {
    return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
            
      public MOID[] getRows(ManagedResource mr) {
        return new MOID[0];
      }    
    };
    
  }
  
  public Object get(MOID moid, String attribute, MappingEntry mentry, boolean supressError, SnmpAdapter adapter) {
    return moid;
  }

  public MappingEntry createEntry(String mbean, String attribute, Map fields) {
    return new MappingEntry(attribute, this);
  }

  
}
