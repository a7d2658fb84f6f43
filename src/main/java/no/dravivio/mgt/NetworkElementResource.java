package no.dravivio.mgt;

import java.util.Set;

import no.dravivio.common.netw.IPAccessHelper;

/**
 * A ManagedResource for a network element reached over IP. Besides its main IP address the
 * element may answer on alias addresses; the access helper picks the address to use.
 */
public interface NetworkElementResource extends ManagedResource
{
	/**
	 * The address the resource was set up with.
	 */
	String getMainIp();

	/**
	 * Alias addresses the element may answer on besides the main IP.
	 */
	Set<String> getIpAliases();

	/**
	 * Adds an address the element answers on.
	 */
	void addIpAlias( String ip );

	/**
	 * Removes an alias address.
	 */
	void removeIpAlias( String ip );

	/**
	 * The access helper chooses among the main and alias addresses.
	 */
	IPAccessHelper getAccessHelper();

	/**
	 * The protocol used towards the element, such as "SNMP" or "XML".
	 */
	String getProtocol();
}
