package no.dravivio.il.snmp;

import java.util.Properties;

/**
 * Implementations build the string that identifies an NE from its SnmpAdapter.
 */
public interface IdentificationFunction {
//	method called to initialize identification function
	public void init(Properties props);

//	method with the id will be called to get identification string
	public String getIdentificationString(SnmpAdapter snmp);
}
