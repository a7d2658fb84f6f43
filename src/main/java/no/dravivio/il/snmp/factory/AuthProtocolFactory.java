/*
 * Translates authentication protocol names into snmp4j protocol OIDs, and OID strings into new
 * snmp4j authentication protocol objects, through one shared instance. Unknown input yields null,
 * and a null argument throws NullPointerException from the string switch.
 */
package no.dravivio.il.snmp.factory;

import org.snmp4j.security.AuthGeneric;
import org.snmp4j.security.AuthHMAC384SHA512;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.smi.OID;

public class AuthProtocolFactory extends SnmpSecurityProtocolFactory
{
	private static final String HMAC_MD5_96_AUTH_PROTOCOL = "1.3.6.1.6.3.10.1.1.2";
	private static final String HMAC_SHA1_96_AUTH_PROTOCOL = "1.3.6.1.6.3.10.1.1.3";  

	/**
	 * Built when the class loads, so getInstance needs no locking and every caller shares this
	 * object.
	 */
	private static AuthProtocolFactory instance = new AuthProtocolFactory();
	
	private AuthProtocolFactory()
	{
		
	}
	
	public static AuthProtocolFactory getInstance() 
	{
		return instance;
	}

	@Override
	public OID getProtocolOid(String protocolName) 
	{
		switch (protocolName) {
		case "MD5": 
			return AuthMD5.ID;
		case "SHA1":
			return AuthSHA.ID;
		case "SHA2-512": /* SHA2-512 */
			return AuthHMAC384SHA512.ID;
		default:
			return null;
		}
	}

	@Override
	public AuthGeneric getProtocol(String protocolOid)
	{
		// Only two OID strings are matched, and each match returns a new protocol object.
		switch (protocolOid) {
		case HMAC_MD5_96_AUTH_PROTOCOL: return new AuthMD5();
		case HMAC_SHA1_96_AUTH_PROTOCOL: return new AuthSHA();
		default: return null;
		}
	}
}
