/*
 * Serves an attribute whose value is the device's list of current alarms. createEntry stores the
 * loader class name from the 'alarmloader' field. get asks AlarmStatusLoaderFactory for a loader
 * of that class, bound to the adapter and the MBean's resource id, and returns its alarm iterator.
 * Writes only log a warning.
 */
package no.dravivio.il.snmp.strategy;

import java.util.Hashtable;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.AlarmStatusLoaderFactory;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

public class CurrentAlarmsStrategy extends AbstractMappingStrategy {
  static Logger log = Logger.getLogger( "mgt.snmp.MappingStrategy" );

  /**
   * The OID is the MBean's own object id; no SNMP mapping is looked up.
   */
  public String getOID( MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter ) {
    return mbean.getObjectId().toString();
  }

  public MappingEntry createEntry( String mbean, String attribute, Map fields ) {
    String alarmLoader = null;
    MappingEntry entry = null;
    Hashtable values = null;

    // The field map must hold a Hashtable under this tag; a missing tag or a missing value yields
    // null.
    values = ( Hashtable ) fields.get( "alarmloader" );
    if ( values != null ) {
      alarmLoader = ( String ) values.get( "value" );
    }
    if ( alarmLoader == null ) {
      log.error( "CurrentAlarmsStrategy: alarmLoader missing value for " + mbean + "." + attribute );
      return null;
    }
    if ( log.isDebugEnabled() ) {
      log.debug( "CurrentAlarmsStrategy: create entry " + mbean + " " + attribute + " " + alarmLoader );
    }
    entry = new CurrentAlarmsEntry( mbean, attribute, alarmLoader, this );
    return entry;
  }

  public Object get( MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter ) {
    CurrentAlarmsEntry alarmsEntry = ( CurrentAlarmsEntry ) entry;
    // A new loader is created on every read.
    AlarmStatusLoader loader = AlarmStatusLoaderFactory.createLoader( alarmsEntry.getAlarmLoaderClassName(), adapter, moid.getResourceId() );
    AxxIterator alarms = loader.getCurrentAlarms();
    return alarms;
  }

  public void set( MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError, Object context ) throws AttributeOperationException {
    log.warn( "CurrentAlarmsStrategy.set not supported" );
  }
}
