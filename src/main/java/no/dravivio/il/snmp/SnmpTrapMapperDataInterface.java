/*
 * Gives configuration containers access to their OID map and alarm map.
 */
package no.dravivio.il.snmp;

import java.util.HashMap;

import no.dravivio.common.config.ConfigContainer;

public interface SnmpTrapMapperDataInterface extends ConfigContainer
{
	public HashMap getOID_MAP();
	public HashMap getAlarmMap();
}
