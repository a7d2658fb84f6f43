/*
 * Validates an IPv4 address for a PPP interface, with the interface name used as the attribute
 * name in error messages. The shared non-host checks run first, then addresses already used by the
 * NE host or the ping target are rejected, and finally any address inside the NE host subnet, the
 * default host subnet, the default USB subnet or a qualifying Ethernet subnet. The first failing
 * check throws ValidationFailedException, so the checks after it do not run.
 */
package com.ericsson.mlne.utils;

import com.ericsson.mlne.utils.DO.DcnEthernetConfigTableDO;

import no.dravivio.im.common.IPAddress;

public class Ipv4PppValidator extends NoneIPv4HostAddrValidator{

	public static void validate(IPAddress ipAddr, String pppInterfaceName) throws ValidationFailedException {
        NoneIPv4HostAddrValidator.validate(ipAddr, pppInterfaceName);
        
        checkIfUsedOnNEHost();
        checkIfUsedOnPingTargetHost();
        
        checkIfInHostSubnet();
        checkIfInDefaultHostSubnet();
        checkIfInDefaultUsbSubnet();
        checkIfInIPv4EthernetSubnet();
	}

	/**
	 * Uses the NE host address and mask currently held by IPUtil, not the defaults checked in the
	 * next method.
	 */
	private static void checkIfInHostSubnet() throws ValidationFailedException {
        IPAddress hostAddr = IPUtil.getIPv4HostAddress();
        IPAddress hostNetMask = IPUtil.getIPv4SubnetMaskAddress();
        
        if (IPUtil.isInputV4AddrInSpecAddrSubnet(ipv4Addr, hostAddr, hostNetMask))
            throw new ValidationFailedException("The " + attriName + " can not in subnet of NE Host Address.");
    }
    
    private static void checkIfInDefaultHostSubnet() throws ValidationFailedException {
        if (IPUtil.isInputV4AddrInSpecAddrSubnet(ipv4Addr, new IPAddress("192.168.0.1"), new IPAddress("255.255.255.0")))
            throw new ValidationFailedException("The " + attriName + " can not in subnet of default NE Host Address (192.168.0.1/24).");
    }
    
    private static void checkIfInIPv4EthernetSubnet() throws ValidationFailedException {
    	// Only entries whose lock value is 2 and that have an IPv4 address configured are
    	// compared; the first match throws and names that interface.
    	for (DcnEthernetConfigTableDO dcnIPv4EthernetConfigDO : IPUtil.getIPv4EthernetConfigList()) {
            if (dcnIPv4EthernetConfigDO.getEthernetLock().intValue() == 2 && dcnIPv4EthernetConfigDO.isEthernetIfIPv4AddrConfigured() &&
            		IPUtil.isInputV4AddrInSpecAddrSubnet(ipv4Addr, dcnIPv4EthernetConfigDO.getEthernetIPv4Address(), dcnIPv4EthernetConfigDO.getEthernetSubnetMask()))
                throw new ValidationFailedException("The " + attriName + " can not in subnet of " + "IPv4 address" + " on interface " + dcnIPv4EthernetConfigDO.getEthernetIfName() + ".");
        }
    }
}
