/*
 * Gives IPv6 UDP endpoints their own type; SnmpUtil.convertIpToSnmp4jFormat builds it by copying
 * host and port from a parsed UdpAddress.
 */
package no.dravivio.il.cyberons;

import java.net.InetAddress;

import org.snmp4j.smi.UdpAddress;

public class UdpIpv6Address extends UdpAddress {

    public UdpIpv6Address(InetAddress inetAddress, int port) {
        super(inetAddress, port);
    }
    
    public UdpIpv6Address(UdpAddress ipv6Addr) {
        super(ipv6Addr.getInetAddress(), ipv6Addr.getPort());
    }    
}
