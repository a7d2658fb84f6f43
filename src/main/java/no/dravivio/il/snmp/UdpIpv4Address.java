/*
 * snmp4j UDP address subtype marking an IPv4 endpoint; the copy constructor keeps the source's
 * InetAddress and port.
 */
package no.dravivio.il.snmp;

import java.net.InetAddress;

import org.snmp4j.smi.UdpAddress;

/**
 * <p>Title: UDP IP protocol version 4</p>
 */
public class UdpIpv4Address extends UdpAddress {

    public UdpIpv4Address(InetAddress inetAddress, int port) {
        super(inetAddress, port);
    }

    public UdpIpv4Address(UdpAddress ipv4Addr) {
        super(ipv4Addr.getInetAddress(), ipv4Addr.getPort());
    }
}
