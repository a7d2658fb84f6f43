/*
 * Table mapping strategy whose entries also carry a reference SNMP OID. createEntry reads
 * className and refSnmpOID from the mapping fields and wraps them in a FilteredTableEntry. The
 * five-argument getRowProvider later takes refSnmpOID back out of that entry and hands it to the
 * subclass's six-argument factory.
 */
package com.ericsson.mlcraft.common.snmp;

import java.util.Map;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.strategy.ComplexTableEntry;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;

public abstract class AbstractFilteredTableStrategy extends ComplexTableStrategy {

  protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid,
      String parentIndex, AxxIntConstraint rowsConstraint) {
    
    // Expects this strategy's mapping entry to be the FilteredTableEntry that createEntry builds;
    // any other entry type throws ClassCastException here.
    FilteredTableEntry entry = (FilteredTableEntry)this.mappingEntry;
    return getRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, entry.getrefSnmpOID(), rowsConstraint);
  }

  protected abstract AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid,
      String parentIndex, String refSnmpOid, AxxIntConstraint rowsConstraint);

  @Override
  public MappingEntry createEntry(String mbean, String attribute, Map fields) {
    ComplexTableEntry entry = (ComplexTableEntry) super.createEntry(mbean, attribute, fields);
    // className and refSnmpOID are both required; if either is missing, entry creation stops with
    // IllegalArgumentException.
    String className = readValue(fields, "className", "value", mbean, attribute, true);
    
    if (className == null) {
      throw new IllegalArgumentException("'className' must be specified for PerformanceHistoryTableStrategy.");
    }
    String refSnmpOid = readValue(fields, "refSnmpOID", "value", mbean, attribute, true);
    
    if (refSnmpOid == null) {
      throw new IllegalArgumentException("'refSnmpOID' must be specified for PerformanceHistoryTableStrategy.");
    }
    // The SNMP OID and the parent-index flag are copied from the entry that the superclass parsed.
    FilteredTableEntry filteredEntry = new FilteredTableEntry(mbean, attribute, entry.getSnmpOid(), className,
        entry.hasParentIndex(), refSnmpOid, this);
    return filteredEntry;
  }
  
}
