package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPv6Address;

public class EthernetV6AddrValidator extends IPv6Validator {
    /**
     * Static, so it is shared between concurrent validations.
     */
    private static int ethernetAddrPfxLen;
    public static void validate(IPv6Address ethernetV6Addr, int pfxLen)
            throws ValidationFailedException {
        ethernetAddrPfxLen = pfxLen;
        // The order matters. The base validate populates ipv6Addr and attriName, and the later
        // checks read those fields.
        validate(IPUtil.formatInputIPv6Address(ethernetV6Addr),
                "Ethernet IPv6 Address");
        
        // Site-local Address is illegal for Ethernet Interface.
        checkIfSiteLocalAddress(ipv6Addr.getIpv6InetAddress());
        
        checkIfDefaultUsbInterfaceAddr();
        
        // The address should be a host IP address rather than a Network IP address.
        checkIfNetworkIPv6Address();

        checkIfUsedOnNeLoopbackAddress();
        checkIfUsedOnUsbInterfaceAddress();
        checkIfUsedOnPPPInterface();
        checkIfUsedOnPingTargetHost();
        
        // Ethernet IPv6 addresses cannot be in the same subnet with the other interfaces Ipv6 addresses.
        checkIfOverlapWithPPPInterfaceV6AddrSubnet(ethernetAddrPfxLen);
        checkIfOverlapWithUSBAddrSubnet(ethernetAddrPfxLen);
        checkIfOverlapWithDefaultUSBAddrSubnet(ethernetAddrPfxLen);
        checkIfOverlapWithNELoopbackSubnet(ethernetAddrPfxLen);
    }
    
    
    
    protected static void checkIfNetworkIPv6Address() throws ValidationFailedException {
        if(isNetworkIPv6Address()) {
            throw new ValidationFailedException("The " + attriName + " can not be set to Network Address.");
        }
    }

    /**
     * True when the address equals its own network address for the stored prefix length, that is,
     * when all host bits are zero.
     */
    private static boolean isNetworkIPv6Address() {
        // IPv4-in-IPv6 addresses are never treated as network addresses.
        if(ipv6Addr.isIPv4InIPv6Address()) {
            return false;
        }
        
        String landcnAddrBinStr = IPAddressConvertUtil.convertIPv6AddrToBinStr(ipv6Addr);
        String networkIdBinStr = IPSubnetCalculator.calcV6NetworkIdBinStr(ipv6Addr, ethernetAddrPfxLen);
        String networkAddrBinStr = IPSubnetCalculator.calcV6NetworkAddrBinStr(networkIdBinStr);
        return landcnAddrBinStr.equals(networkAddrBinStr);
    }
}
