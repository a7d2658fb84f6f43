package com.ericsson.mlcraft.common.trap;

import no.dravivio.common.msg.CommunicationException;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.Trap;
import no.dravivio.il.snmp.trapsync.TrapRefetch;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Notification;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Refetches lost NE notifications by reading event log rows over SNMP and mapping them with the
 * alarm or event trap mapper.
 */
public class MLNE_TrapRefetch extends TrapRefetch {

	private static Log log = LogFactory.getLog(MLNE_TrapRefetch.class);

	// XF specific
	private static String LOG_LAST_ID = "xfLogLastId";
	private static String NE_TRAP_ENABLED = "xfNETrapEnable";
	private MLNE_EventTrapMapper eventTrapMapper = new MLNE_EventTrapMapper("MLNE_Events");
	private MLNE_AlarmTrapMapper alarmTrapMapper = new MLNE_AlarmTrapMapper("MLNE_Alarms");

	/*
	 * Returns a new MLNE_TrapRefetch instance.
	 */
	public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		// Each call hands back a fresh instance, so no refetch state is shared between callers.
		return new MLNE_TrapRefetch();
	}

	/**
	 * Returns the last event log id of the NE, or -1 if it could not be read
	 * or NE traps are switched off.
	 */
	public long getLastSequenceNumber() {
		long retVal = -1;
		if (isConnected()) {
			SnmpResource resource = (SnmpResource) snmpResource;
			SnmpAdapter adapter = resource.getAdapter();
			try {
				Number neTrapsEnabled = (Number) adapter.getAttribute(NE_TRAP_ENABLED, null);
				// Only the value 1 counts as enabled; a null or any other number leads to a soft
				// resync and leaves the result at -1.
				if (!new Integer(1).equals(neTrapsEnabled)) {
					// NE traps are switched off: resync the alarm list
					log.debug("Notifications are switched off at NE level. Performing a soft resync of alarm list.");
					resource.softResync();
				} else {
					// Only read when NE traps are enabled; a missing value leaves the result at
					// -1.
					Number lastLogId = (Number) adapter.getAttribute(LOG_LAST_ID, null);
					if (lastLogId != null) {
						retVal = lastLogId.longValue();
					}
				}
			} catch (CommunicationException e) {
				// Communication failures are only logged, so the method still returns -1.
				log.debug(e);
			}
		}
		// returning a -1 sequence number forces a hard resync to be done
		return retVal;
	}

	/*
	 * Should return true if 'oid' is the OID of any trap that corresponds to an alarm.
	 */
	protected boolean isAlarm(String oid) {
		// Any OID under this prefix is treated as an alarm; all others go to the event mapper.
		return oid.startsWith("1.3.6.1.4.1.3881.2.2.0.");
	}

	/*
	 * Return TrapMapper instance to use with 'oid'
	 */
	protected MLNE_TrapMapper getTrapMapper(String oid) {
		if (isAlarm(oid)) {
			return alarmTrapMapper;
		} else {
			return eventTrapMapper;
		}
	}

	/**
	 * Builds the Notification for the log entry with sequence number 'seqNr'
	 * by reading the entry from the NE and mapping it like a received trap.
	 */
	public Notification refetchAlarm(long seqNr) {
		// Read the trap type of the row to be refetched
		SnmpAdapter adapter = ((SnmpResource) snmpResource).getAdapter();
		// The row holds the specific type of its alarm trap (an Integer, as MLNE_TrapHistory reads
		// it), named here as the trap's OID, enterprise.0.type; the row for seqNr has to exist.
		String trapType = "1.3.6.1.4.1.3881.2.2.0." + adapter.getAttribute("xfNotificationTrapType." + seqNr, null);

		// Create dummy Trap to contain event data
		Trap trap = new Trap();

		// Fill Trap instance with data from event/alarm log 
		String[] oids = eventTrapMapper.getTrapOIDs();
		// Values line up with oids by index; each is read from the log row by appending the
		// sequence number to the column OID.
		Object[] values = new Object[oids.length];
		for (int i = 0; i < oids.length; i++) {
			values[i] = adapter.getAttribute(oids[i] + "." + seqNr, null);
		}
		trap.setVariableOids(oids);
		trap.setVariableValues(values);

		// Lookup TrapMapper for received trap type
		MLNE_TrapMapper trapMapper = getTrapMapper(trapType);

		// Map using chosen MLNE_TrapMapper
		return trapMapper.mapTrap(trap, snmpResource.getRID());
	}

	/**
	 * The remaining TrapRefetch methods are not supported.
	 */
	public String getTrapLogClass() {
		throw new UnsupportedOperationException();
	}

	public String getTrapEnterprise() {
		throw new UnsupportedOperationException();
	}

	public String[] getTrapOids() {
		throw new UnsupportedOperationException();
	}

	public String[] getTrapLogAttributes() {
		throw new UnsupportedOperationException();
	}

}
