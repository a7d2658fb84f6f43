/*
 * Exposes the SNMP adapter's IP address as a read-only attribute: get returns adapter.getIp(),
 * there is no OID, entries carry only the attribute name, and set does nothing.
 */
package no.dravivio.il.snmp.strategy;

import java.util.Map;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

public class CurrentIPStrategy extends AbstractMappingStrategy {
  public String getOID( MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter ) {
    return null;
  }

  public MappingEntry createEntry( String mbean, String attribute, Map fields ) {
    return new MappingEntry( attribute, this );
  }

  public Object get( MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter ) {
    // The MOID and entry are ignored, so every MBean on the same adapter reads the same value.
    return adapter.getIp();
  }

  public void set( MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError, Object context ) throws AttributeOperationException {
  }
}
