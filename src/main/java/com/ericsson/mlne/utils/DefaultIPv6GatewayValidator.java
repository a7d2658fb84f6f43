package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPv6Address;

public class DefaultIPv6GatewayValidator extends IPv6Validator {
    public static void validate(IPv6Address defaultGateway)
            throws ValidationFailedException {
        // These static fields are shared across calls, so the last caller's values win.
        ipv6Addr = defaultGateway;
        attriName = "Default Gateway";   
        // Multicast Address are illegal for different interfaces configuration.
        checkIfMulticastAddress(ipv6Addr.getIpv6InetAddress());
        // Loopback Address are illegal for different interfaces configuration.
        checkIfLoopbackAddress(ipv6Addr.getIpv6InetAddress());
        // Link-local Address is legal for Default Gateway.
        // Site-local Address is legal for Default Gateway.
    }
}
