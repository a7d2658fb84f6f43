package no.dravivio.il.cyberons;

import java.io.IOException;

import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * DefaultUdpTransportMapping that supports Ipv6 UDP addresses only.
 *
 */
public class Ipv6UdpTransportMapping extends DefaultUdpTransportMapping {
    /**
     * Constructs a UDP transport mapping with a given UDP address.
     *
     * @param udpAddress An UDP address.
     */
    public Ipv6UdpTransportMapping(UdpAddress udpAddress) throws IOException {
        // The superclass constructor has already run before this line, so the address it bound is
        // replaced here by the given one.
        this.udpAddress = udpAddress;
    }

    /**
     * Gets the address class that is supported by this transport mapping.
     *
     * @return Always <CODE>UdpIpv6Address.class</CODE>.
     */
    @Override
    public Class<? extends Address> getSupportedAddressClass() {
        // Reports the IPv6 address class so address matching only pairs this mapping with
        // UdpIpv6Address targets.
        return UdpIpv6Address.class;
    }

}
