/*
 * Base type through which callers resolve protocol names to OIDs and OID strings to snmp4j
 * protocols.
 */
package no.dravivio.il.snmp.factory;

import org.snmp4j.security.SecurityProtocol;
import org.snmp4j.smi.OID;

public abstract class SnmpSecurityProtocolFactory 
{
    public abstract OID getProtocolOid(String protocolName);
    
    public abstract SecurityProtocol getProtocol(String oid);
}
