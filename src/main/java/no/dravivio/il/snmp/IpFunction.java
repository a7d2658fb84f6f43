/*
 * Identifies a network element by its SnmpAdapter's IP address; init ignores its properties.
 */
package no.dravivio.il.snmp;

import java.util.Properties;

public class IpFunction implements IdentificationFunction {
	public void init(Properties props) {
	}

	public String getIdentificationString(SnmpAdapter snmp) {
		return snmp.getIp();
	}
}
