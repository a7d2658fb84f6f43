package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPv6Address;

public class NeHostIpv6AddressValidator extends IPv6Validator {
    
    /**
     * the default NE host IPv6 loopback prefix length
     */
    private static final int DEFAULT_NE_LO_PFX_LEN = 128;
    
    /**
     * validate the IPv6 loopback address
     * @param neLoopbackAddr the NE loopback IPv6 address to validate
     * @throws ValidationFailedException 
     */
    public static void validate(IPv6Address neLoopbackAddr) throws ValidationFailedException {
        IPv6Validator.validate(IPUtil.formatInputIPv6Address(neLoopbackAddr), "NE Host IPv6 Address");

        checkIfUsedOnUsbInterfaceAddress();
        checkIfDefaultUsbInterfaceAddr();
        checkIfUsedOnEthernetInterfaces();
        checkIfUsedOnPPPInterface();
        checkIfUsedOnPingTargetHost();
        checkIfLinkLocalAddress(ipv6Addr.getIpv6InetAddress());
        checkIfSiteLocalAddress(ipv6Addr.getIpv6InetAddress());
        
        // The loopback is treated as a single /128 host when testing overlap with other configured
        // subnets.
        checkIfOverlapWithPPPInterfaceV6AddrSubnet(DEFAULT_NE_LO_PFX_LEN);
        checkIfOverlapWithEthernetAddrSubnet(DEFAULT_NE_LO_PFX_LEN);
        checkIfOverlapWithUSBAddrSubnet(DEFAULT_NE_LO_PFX_LEN);
        checkIfOverlapWithDefaultUSBAddrSubnet(DEFAULT_NE_LO_PFX_LEN);
    }
}
