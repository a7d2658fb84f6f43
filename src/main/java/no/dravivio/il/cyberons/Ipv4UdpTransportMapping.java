package no.dravivio.il.cyberons;

import java.io.IOException;

import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * DefaultUdpTransportMapping that supports Ipv4 UDP addresses only.
 *
 */
public class Ipv4UdpTransportMapping extends DefaultUdpTransportMapping {
    /**
     * Constructs a UDP transport mapping with a given UDP address.
     *
     * @param udpAddress An UDP address.
     */
    public Ipv4UdpTransportMapping(UdpAddress udpAddress) throws IOException {
        // The superclass constructor has already run before this line, so the address it bound is
        // replaced here by the given one.
        this.udpAddress = udpAddress;
    }

    /**
     * Gets the address class that is supported by this transport mapping.
     *
     * @return Always <CODE>UdpIpv4Address.class</CODE>.
     */
    @Override
    public Class<? extends Address> getSupportedAddressClass() {
        // Reports the IPv4 address class so address matching only pairs this mapping with
        // UdpIpv4Address targets.
        return UdpIpv4Address.class;
    }

}
