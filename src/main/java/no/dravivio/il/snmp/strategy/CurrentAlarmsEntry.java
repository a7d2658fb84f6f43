/*
 * Mapping entry for the current-alarms attribute that carries the class name of the alarm status
 * loader. Only the four-argument constructor sets that name; the others leave it null. The mbean
 * argument is accepted but not stored.
 */
package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.MappingStrategy;

public class CurrentAlarmsEntry extends MappingEntry {
  String alarmStatusLoaderClassName = null;

  public CurrentAlarmsEntry( String mbean, String attribute, MappingStrategy strategy ) {
    super( attribute, strategy );
  }

  public CurrentAlarmsEntry( String attribute, MappingStrategy strategy ) {
    super( attribute, strategy );
  }

  public CurrentAlarmsEntry( String mbean, String attribute, String alarmsLoaderClassName, CurrentAlarmsStrategy strategy ) {
    super( attribute, strategy );
    setAlarmLoaderClassName( alarmsLoaderClassName );
  }

  public String getAlarmLoaderClassName() {
    return alarmStatusLoaderClassName;
  }

  public void setAlarmLoaderClassName( String alarmsLoaderClassName ) {
    this.alarmStatusLoaderClassName = alarmsLoaderClassName;
  }
}
