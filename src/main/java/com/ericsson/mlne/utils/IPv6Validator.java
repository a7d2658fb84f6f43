/*
 * Validates an IPv6 address given for a named attribute and throws ValidationFailedException with
 * a readable message at the first rule it breaks. validate stores the address and the attribute
 * name in static fields and then runs a fixed sequence of checks. Every other check method reads
 * those same fields, so a caller that invokes one on its own must have set them first, normally
 * through validate. Most conflict checks compare string forms against addresses read through
 * IPUtil and exempt the unspecified address "::". The overlap checks take the caller's prefix
 * length.
 */
package com.ericsson.mlne.utils;

import com.ericsson.mlne.utils.DO.DcnEthernetConfigTableDO;

import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MOID;

public class IPv6Validator extends IPValidator {
    /**
     * Address under validation, shared by all check methods; each validate call overwrites it, so
     * the checks see whatever address was set last.
     */
    protected static IPv6Address ipv6Addr;

    protected final static String DEFAULT_IPV6_USB_INTERFACE_ADDRESS = "2001:db8::";

    /**
     * Unspecified address; the conflict checks skip it, so two unset addresses are never reported
     * as clashing.
     */
    public static final String DEFAULT_IPV6_ADDRESS = "::";

    protected static void validate(final IPv6Address ipAddr, final String name) throws ValidationFailedException {
        ipv6Addr  = ipAddr;
        attriName = name;

        // Format is checked first so the later checks, which convert and compare the address, only
        // run on a well-formed value; the first failing check ends validation with its exception.
        checkIfValidIPv6Format();
        checkIfIPv4CompatibleAddr();
        checkIfValidGlobalUnicastAddress();
        // Multicast and loopback checks take the java.net form of the address rather than the
        // wrapper.
        checkIfMulticastAddress(ipv6Addr.getIpv6InetAddress());
        checkIfLoopbackAddress(ipv6Addr.getIpv6InetAddress());
        // Of the interface-conflict checks only the Ethernet one runs here; the PPP, loopback, USB
        // and ping-target checks are left for callers to run as needed.
        checkIfUsedOnEthernetInterfaces();
    }

    protected static void checkIfValidIPv6Format() throws ValidationFailedException {
        if (!ipv6Addr.isValidAddress()) {
            throw new ValidationFailedException("The " + attriName + " contains an invalid IPv6 address.");
        }
    }
    
    protected static void checkIfValidGlobalUnicastAddress() throws ValidationFailedException {
        if (!isValidGlobalUnicastAddress(ipv6Addr)) {
            throw new ValidationFailedException("The " + attriName + " can not be set to an invalid Global Unicast Address.");
        }
    }
    
    /**
     * If the new IPv6 address is "::", that is valid Global Unicast address. 
     * **/
    protected static boolean isValidGlobalUnicastAddress(final IPv6Address ipv6Address) {
        // Only group 0, the leading 16-bit group, is converted, and only its first three array
        // entries decide the result.
        byte[] ipv6BinaryArr = IPAddressConvertUtil.convertOneGroupOfIpv6AddrToBinary(ipv6Address, 0);
        // Rejects when the first three entries are all zero, unless the trimmed string is exactly
        // "::"; so "::" returns true while any other address whose leading entries are zero
        // returns false.
        if ((!ipv6Address.toString().trim().equals(DEFAULT_IPV6_ADDRESS)) && (ipv6BinaryArr[0] == 0) && (ipv6BinaryArr[1] == 0) && (ipv6BinaryArr[2] == 0)) {
            return false;
        }
        
        return true;
    }

    protected static void checkIfUsedOnPPPInterface() throws ValidationFailedException {
        for (MOID pppIfTableMoid : IPUtil.getPPPIfTableMoidList()) {
            IPv6Address pppIfV6Addr = (IPv6Address)IPUtil.getPPPIfTableV4V6Address(pppIfTableMoid, true);
            // Compared by string form; a PPP interface holding "::" never counts as a conflict.
            if (ipv6Addr.toString().equals(pppIfV6Addr.toString()) && !ipv6Addr.toString().equals(DEFAULT_IPV6_ADDRESS)) {
                throw new ValidationFailedException("The " + attriName + " can not be the same as the IPv6 Address on PPP Interface " + IPUtil.getPPPIfName(pppIfTableMoid) + ".");
            }
        }
    }

    protected static void checkIfUsedOnEthernetInterfaces() throws ValidationFailedException {
        for (DcnEthernetConfigTableDO dcnIPv6EthernetDO : IPUtil.getIPv6EthernetConfigList()) {
            // only interfaces with lock value 2 and a configured IPv6 address are compared
            if (dcnIPv6EthernetDO.getEthernetLock().intValue() == 2 && dcnIPv6EthernetDO.isEthernetIfIPv6AddrConfigured() && dcnIPv6EthernetDO.getEthernetIPv6Address().toString().equals(ipv6Addr.toString()) && (!ipv6Addr.toString().equals(DEFAULT_IPV6_ADDRESS))) {
                throw new ValidationFailedException("The " + attriName + " can not be the same as the existing " + "IPv6 address" + " on interface " + dcnIPv6EthernetDO.getEthernetIfName() +  ".");
            }
        }
    }

    protected static void checkIfDefaultUsbInterfaceAddr() throws ValidationFailedException {
        if (ipv6Addr.toString().equals(DEFAULT_IPV6_USB_INTERFACE_ADDRESS)) {
            throw new ValidationFailedException("The " + attriName + " can not be set to default USB Interface Address (" + DEFAULT_IPV6_USB_INTERFACE_ADDRESS + "/127).");
        }
    }

    protected static void checkIfUsedOnNeLoopbackAddress() throws ValidationFailedException {
        if (ipv6Addr.toString().equals(IPUtil.getIPv6HostAddress().toString()) && !ipv6Addr.toString().equals(DEFAULT_IPV6_ADDRESS)) {
            throw new ValidationFailedException("The " + attriName + " can not be the same as NE Loopback Interface Address.");
        }
    }

    protected static void checkIfUsedOnUsbInterfaceAddress() throws ValidationFailedException {
        // Unlike the sibling checks, this one compares IPv6Address objects with equals rather than
        // their strings.
        if (ipv6Addr.equals(IPUtil.getIPv6UsbInterfaceAddress()) && !ipv6Addr.toString().equals(DEFAULT_IPV6_ADDRESS)) {
            throw new ValidationFailedException("The " + attriName + " can not be the same as USB Interface Address.");
        }
    }

    protected static void checkIfUsedOnPingTargetHost() throws ValidationFailedException {
        final IPv6Address pingTargetHostV6 = IPUtil.getPingTargetHostV6();

        // With no ping target configured there is nothing to clash with.
        if (pingTargetHostV6 == null) {
            return;
        }
        if (ipv6Addr.toString().equals(pingTargetHostV6.toString()) && !ipv6Addr.toString().equals(DEFAULT_IPV6_ADDRESS)) {
            throw new ValidationFailedException("The " + attriName + " can not be the same as Ping Target Host.");
        }


    }

    protected static void checkIfIPv4CompatibleAddr() throws ValidationFailedException {
        if(ipv6Addr.isIPv4InIPv6Address()) {
            throw new ValidationFailedException("The " + attriName + " can not be set to IPv4-compatible address.");
        }
    }

    protected static void checkIfInUsbAddrSubnet() throws ValidationFailedException {
        // True when the input falls inside the /127 subnet of the configured USB interface
        // address.
        if (IPUtil.isInputV6AddrInSpecAddrSubnet(ipv6Addr, IPUtil.getIPv6UsbInterfaceAddress(), 127)) {
            throw new ValidationFailedException("The " + attriName + " cannot be in the subnet of USB Interface Address.");
        }
    }

    protected static void checkIfInDefaultUsbSubnet() throws ValidationFailedException {
        if (IPUtil.isInputV6AddrInSpecAddrSubnet(ipv6Addr, new IPv6Address(DEFAULT_IPV6_USB_INTERFACE_ADDRESS), 127)) {
            throw new ValidationFailedException("The " + attriName + " cannot be in the subnet of default USB Interface Address.");
        }
    }
    
    protected static void checkIfOverlapWithNELoopbackSubnet(final int inputPfxLen) throws ValidationFailedException {
        // Overlap is tested between the input taken with the caller's prefix length and the
        // loopback address as a single /128 host.
        if(IPUtil.isInputV6AddrOverlapSpecAddrSubnet(ipv6Addr, inputPfxLen, IPUtil.getIPv6HostAddress(), 128)) {
            throw new ValidationFailedException("The " + attriName + " can not overlap with the subnet of NE Loopback Address.");
        }
    }
    
    protected static void checkIfOverlapWithUSBAddrSubnet(final int inputPfxLen) throws ValidationFailedException {
        if (IPUtil.isInputV6AddrOverlapSpecAddrSubnet(ipv6Addr, inputPfxLen, IPUtil.getIPv6UsbInterfaceAddress(), 127)) {
            throw new ValidationFailedException("The " + attriName + " can not overlap with the subnet of USB Interface Address.");
        }
    }
    
    protected static void checkIfOverlapWithDefaultUSBAddrSubnet(final int inputPfxLen) throws ValidationFailedException {
        if (IPUtil.isInputV6AddrOverlapSpecAddrSubnet(ipv6Addr, inputPfxLen, new IPv6Address(DEFAULT_IPV6_USB_INTERFACE_ADDRESS), 127)) {
            throw new ValidationFailedException("The " + attriName + " can not overlap with the subnet of default USB Interface Address (" + DEFAULT_IPV6_USB_INTERFACE_ADDRESS + "/127).");
        }
    }
    
    protected static void checkIfOverlapWithEthernetAddrSubnet(final int inputPfxLen) throws ValidationFailedException {
        for (DcnEthernetConfigTableDO dcnIPv6EthernetDO : IPUtil.getIPv6EthernetConfigList()) {
            IPv6Address ethernetV6Addr = dcnIPv6EthernetDO.getEthernetIPv6Address();
            // An interface holding exactly this address is skipped, so re-entering an interface's
            // own address does not trip over its own subnet; every other interface's address is
            // treated as a /64.
            if (ipv6Addr.toString().equals(ethernetV6Addr.toString())) {
                continue;
            }
            if (IPUtil.isInputV6AddrOverlapSpecAddrSubnet(ipv6Addr, inputPfxLen, ethernetV6Addr, 64)) {
                throw new ValidationFailedException("The " + attriName + " cannot be in the subnet of " + "IPv6 address" + " on interface " + dcnIPv6EthernetDO.getEthernetIfName() + ".");
            }
        }
    }
    
    protected static void checkIfOverlapWithPPPInterfaceV6AddrSubnet(final int inputPfxLen) throws ValidationFailedException {
        for (MOID pppIfTableMoid : IPUtil.getPPPIfTableMoidList()) {
            final IPv6Address pppIfV6Addr = (IPv6Address)IPUtil.getPPPIfTableV4V6Address(pppIfTableMoid, true);
           
            // Same self-skip as the Ethernet check, but PPP addresses are treated as /127.
            if (ipv6Addr.toString().equals(pppIfV6Addr.toString())) {
                continue;
            }
            if (IPUtil.isInputV6AddrOverlapSpecAddrSubnet(ipv6Addr, inputPfxLen, pppIfV6Addr, 127)) {
                throw new ValidationFailedException("The " + attriName + " can not overlap with the subnet of IPv6 Address on PPP Interface " + IPUtil.getPPPIfName(pppIfTableMoid) + ".");
            }
       }
    }
}
