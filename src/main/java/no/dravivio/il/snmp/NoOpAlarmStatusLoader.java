/*
 * An alarm status loader with no alarm table, column order, trap OIDs or equipment data: every
 * hook returns null.
 */
package no.dravivio.il.snmp;

public class NoOpAlarmStatusLoader extends AlarmStatusLoader {

	protected String getAlarmTableOID() {
		return null;
	}

	protected String[] getColumnOrder() {
		return null;
	}

	protected String[] getTrapOIDs() {
		return null;
	}

	public String getEqClassname() {
		return null;
	}

	protected String getEqOID() {
		return null;
	}

}
