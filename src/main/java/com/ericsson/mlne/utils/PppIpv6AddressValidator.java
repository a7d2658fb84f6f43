/*
 * Validates a PPP interface IPv6 address. The base IPv6 checks run under the interface name,
 * followed by rejection of site-local addresses and of clashes with the USB, NE loopback and ping
 * target addresses. The subnet overlap checks then treat the input as a /127 prefix.
 */
package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPv6Address;

public class PppIpv6AddressValidator extends IPv6Validator{
	
	private static final int DEFAULT_PPP_V6_PFX_LEN = 127;
	
	public static void validate(IPv6Address pppInterfaceAddr, String pppInterfaceName) throws ValidationFailedException{
		IPv6Validator.validate(IPUtil.formatInputIPv6Address(pppInterfaceAddr), pppInterfaceName);
		checkIfSiteLocalAddress(ipv6Addr.getIpv6InetAddress());
		checkIfDefaultUsbInterfaceAddr();
		checkIfUsedOnUsbInterfaceAddress();
		checkIfUsedOnNeLoopbackAddress();
		checkIfUsedOnPingTargetHost();
		
		checkIfOverlapWithEthernetAddrSubnet(DEFAULT_PPP_V6_PFX_LEN);
		checkIfOverlapWithUSBAddrSubnet(DEFAULT_PPP_V6_PFX_LEN);
		checkIfOverlapWithDefaultUSBAddrSubnet(DEFAULT_PPP_V6_PFX_LEN);
		checkIfOverlapWithNELoopbackSubnet(DEFAULT_PPP_V6_PFX_LEN);
	}

}
