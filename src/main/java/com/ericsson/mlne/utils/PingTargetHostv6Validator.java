/*
 * Validates a ping target IPv6 address. The input is normalised and stored, together with the
 * attribute name, in the inherited static fields that every check reads. The format and
 * address-type checks run first, then the clashes with configured addresses, then the USB subnet
 * checks. The base IPv6Validator.validate is not called here.
 */
package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPv6Address;

public class PingTargetHostv6Validator extends IPv6Validator{

	public static void validate(IPv6Address ipAddr) throws ValidationFailedException {
        // Must come first: the checks below take no argument for the address and read this field.
        ipv6Addr = IPUtil.formatInputIPv6Address(ipAddr);
        attriName = "Ping Target Host Address";
    
        checkIfValidIPv6Format();
           
        checkIfMulticastAddress(ipv6Addr.getIpv6InetAddress());
        checkIfLoopbackAddress(ipv6Addr.getIpv6InetAddress());
        checkIfLinkLocalAddress(ipv6Addr.getIpv6InetAddress());
        checkIfValidGlobalUnicastAddress();
        
        checkIfDefaultUsbInterfaceAddr();
        checkIfUsedOnNeLoopbackAddress();
        checkIfUsedOnPPPInterface();
        checkIfUsedOnUsbInterfaceAddress();
        checkIfUsedOnEthernetInterfaces();
    
        checkIfInDefaultUsbSubnet();
        checkIfInUsbAddrSubnet();
	}

	/**
	 * IPv4-in-IPv6 forms skip this test; with prefix 127 the blocked range is 2001:db8:: and
	 * 2001:db8::1.
	 */
	protected static void checkIfInDefaultUsbSubnet() throws ValidationFailedException {
        if (!ipv6Addr.isIPv4InIPv6Address()) {
            if (IPUtil.isInputV6AddrInSpecAddrSubnet(ipv6Addr, new IPv6Address("2001:db8::"), 127))
                throw new ValidationFailedException("The " + attriName + " cannot be in the subnet of default USB Interface Address.");
        }
    }
    
    /**
     * Uses the configured USB address from IPUtil with the same /127 prefix as the default check.
     */
    protected static void checkIfInUsbAddrSubnet() throws ValidationFailedException {
        if (!ipv6Addr.isIPv4InIPv6Address()) {
            if (IPUtil.isInputV6AddrInSpecAddrSubnet(ipv6Addr, IPUtil.getIPv6UsbInterfaceAddress(), 127))
                throw new ValidationFailedException("The " + attriName + " cannot be in the subnet of USB Interface Address.");
        }
    }
    
    protected static void checkIfValidGlobalUnicastAddress() throws ValidationFailedException {
        if (!isValidGlobalUnicastAddress(ipv6Addr))
            throw new ValidationFailedException("The " + attriName + " can not be set to an invalid Global Unicast Address.");
    }
    
    /**
     * Converts group 0 to a byte array and returns false only when its first three entries are all
     * zero; IPv4-in-IPv6 forms always return true.
     */
    protected static boolean isValidGlobalUnicastAddress(IPv6Address ipv6Address) {
        if (!ipv6Address.isIPv4InIPv6Address()) {
            byte[] ipv6BinaryArr = IPAddressConvertUtil.convertOneGroupOfIpv6AddrToBinary(ipv6Address, 0);
            if ((ipv6BinaryArr[0] != 0) || (ipv6BinaryArr[1] != 0) || (ipv6BinaryArr[2] != 0))
                return true;
            
            return false;
        }
        
        return true;
    }
}
