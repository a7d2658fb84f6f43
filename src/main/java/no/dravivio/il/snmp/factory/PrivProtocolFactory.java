/*
 * Maps the privacy protocol names DES, AES128 and AES256 to their snmp4j OIDs through one instance
 * built at class load. Unknown names return null, and a null name throws NullPointerException.
 */
package no.dravivio.il.snmp.factory;

import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.PrivacyGeneric;
import org.snmp4j.smi.OID;

public class PrivProtocolFactory extends SnmpSecurityProtocolFactory
{
	private static PrivProtocolFactory instance = new PrivProtocolFactory();
	
	private PrivProtocolFactory()
	{
		
	}
	
	public static PrivProtocolFactory getInstance() 
	{
		return instance;
	}

	@Override
	public OID getProtocolOid(String protocolName) 
	{
		// Matching is exact and case-sensitive, so "aes128" returns null.
		switch (protocolName) {
		case "DES": 
			return PrivDES.ID;
		case "AES128":
			return PrivAES128.ID;
		case "AES256": 
			return PrivAES256.ID;
		default:
			return null;
		}
	}
	
	/**
	 * getProtocol() is a no-op and always returns null.
	 */
	@Override
	public PrivacyGeneric getProtocol(String protocolOid) 
	{
		return null;
	}
}
