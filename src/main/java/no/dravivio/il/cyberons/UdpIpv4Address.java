/*
 * Gives IPv4 UDP endpoints their own type; SnmpUtil.convertIpToSnmp4jFormat returns it for
 * addresses that IPv6Address does not recognise.
 */
package no.dravivio.il.cyberons;

import java.net.InetAddress;

import org.snmp4j.smi.UdpAddress;

public class UdpIpv4Address extends UdpAddress {

    public UdpIpv4Address(InetAddress inetAddress, int port) {
        super(inetAddress, port);
    }
    
    public UdpIpv4Address(UdpAddress ipv4Addr) {
        super(ipv4Addr.getInetAddress(), ipv4Addr.getPort());
    }
}
