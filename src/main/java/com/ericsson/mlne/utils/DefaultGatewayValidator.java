/*
 * Validates an IPv4 default gateway by setting the inherited static fields the checks read,
 * converting the address, then running multicast, loopback and link-local checks.
 */
package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPAddress;

public class DefaultGatewayValidator extends NoneIPv4HostAddrValidator {
    public static void validate(IPAddress defaultGateway)
            throws ValidationFailedException {
        ipv4Addr = defaultGateway;
        attriName = "Default Gateway";
        checkAddressLength();
        convertIPAddrToInetAddr();
        checkIfMulticastAddress(inetV4Addr);
        checkIfLoopbackAddress(inetV4Addr);
        checkIfLinkLocalAddress(inetV4Addr);
    }
}
