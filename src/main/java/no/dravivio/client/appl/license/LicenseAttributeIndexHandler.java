/*
 * Callback that maps an MO attribute to named SNMP index values.
 */
package no.dravivio.client.appl.license;

import java.util.Map;

import no.dravivio.mgt.MOID;

public interface LicenseAttributeIndexHandler
{
	public Map<String, String> retrieveSnmpMoIndex(MOID moid, String attribute);
}
