/*
 * snmp4j UDP address subtype marking an IPv6 endpoint; the copy constructor keeps the source's
 * InetAddress and port.
 */
package no.dravivio.il.snmp;

import java.net.InetAddress;

import org.snmp4j.smi.UdpAddress;

/**
 * <p>Title: UDP IP protocol version 6</p>
 */
public class UdpIpv6Address extends UdpAddress {

    public UdpIpv6Address(InetAddress inetAddress, int port) {
        super(inetAddress, port);
    }

    public UdpIpv6Address(UdpAddress ipv6Addr) {
        super(ipv6Addr.getInetAddress(), ipv6Addr.getPort());        
    }
}
