/*
 * Mapping entry that pairs an SNMP OID with index mappers, a row index that stays -1 until set,
 * and a list of OIDs headed by the main one.
 */
package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.strategy.idx.IndexMapper;

public class IndexEntry extends MappingEntry {
  private String snmpOID;
  private IndexMapper[] mappers;
  private int rowIndex = -1;
  private String [] additionalOids;

  public IndexEntry( String attribute, String snmpOID, IndexMapper [] mappers, IndexStrategy strategy ) {
    super( attribute, strategy );
    this.mappers = mappers;
    this.snmpOID = snmpOID;
  }

  /**
   * Copies the OID and shares the same mappers array; the row index returns to -1 and the extra
   * OIDs fall back to the main OID alone.
   */
  public IndexEntry( IndexEntry entry ) {
    super( entry );
    this.mappers = entry.mappers;
    this.snmpOID = entry.snmpOID;
  }
  
  public int getRowIndex() {
    return rowIndex;
  }

  public String getSnmpOid() {
    return snmpOID;
  }
  
  public String[] getSnmpOids() {
    if(additionalOids == null) {
      additionalOids = new String []{ getSnmpOid() };
    }
    return additionalOids;
  }
  
  public IndexMapper[] getMappers() {
    return mappers;
  }

  public void setRowIndex( int rowIndex ) {
    this.rowIndex = rowIndex;
  }
  
  /**
   * Prepends the main OID, e.g. ['a','b'] becomes [snmpOID,'a','b']; until this is called,
   * getSnmpOids returns just [snmpOID].
   */
  public void setAdditionalOids( String[] additionalOids ) {
    String[] tmp = new String[ additionalOids.length + 1 ];
    System.arraycopy( additionalOids, 0, tmp, 1, additionalOids.length );
    tmp[ 0 ] = getSnmpOid();
    this.additionalOids = tmp;
  }
}
