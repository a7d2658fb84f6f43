/*
 * Picks one of the two protocol factory singletons by its fully qualified class name. Any other
 * name returns null, and a null name throws NullPointerException.
 */
package no.dravivio.il.snmp.factory;

public class SnmpFactoryCreator 
{
	public static final String PRIV_PROTOCOL_FACTORY = "no.dravivio.il.snmp.factory.PrivProtocolFactory";
	public static final String AUTH_PROTOCOL_FACTORY = "no.dravivio.il.snmp.factory.AuthProtocolFactory";

	public static SnmpSecurityProtocolFactory getSnmpFactory(String factoryName)
	{
		switch(factoryName) {
		case AUTH_PROTOCOL_FACTORY:
			return AuthProtocolFactory.getInstance();
		case PRIV_PROTOCOL_FACTORY:
			return PrivProtocolFactory.getInstance();
		default:
			return null;
		}
	}
}
