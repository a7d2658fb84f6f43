/*
 * Complex table entry that also keeps the reference SNMP OID string from the mapping and returns
 * it unchanged from getrefSnmpOID; the filtered strategies read it when they build row providers.
 */
package com.ericsson.mlcraft.common.snmp;

import no.dravivio.il.snmp.strategy.ComplexTableEntry;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;

public class FilteredTableEntry extends ComplexTableEntry {
  
  private String refSnmpOID;
  
  public FilteredTableEntry(String mbean, String attribute, String snmpOID,
      String className, boolean hasParentIndex, String refSnmpOID, ComplexTableStrategy strategy) {
    super(mbean, attribute, snmpOID, className, hasParentIndex, strategy);
    this.refSnmpOID = refSnmpOID;
  }
  
  public String getrefSnmpOID() {
    return refSnmpOID;
  }

  
}
