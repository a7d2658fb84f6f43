/*
 * SNMP4J UDP transport mapping bound to the given address. It reports UdpIpv6Address as its
 * supported address class, which SNMP4J uses when choosing a transport.
 */
package no.dravivio.il.snmp;

import java.io.IOException;

import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class Ipv6UdpTransportMapping extends DefaultUdpTransportMapping {
	public Ipv6UdpTransportMapping(UdpAddress udpAddress) throws IOException {
		this.udpAddress = udpAddress;
	}

	@Override
	public Class<? extends Address> getSupportedAddressClass() {		
		return UdpIpv6Address.class;
	}
}
