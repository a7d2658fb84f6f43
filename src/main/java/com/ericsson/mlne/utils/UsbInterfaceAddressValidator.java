/*
 * Validates the USB interface IPv6 address. The base IPv6 checks run first, then the address must
 * be the lower (even) address of a /127 pair and must not be site-local or already used by the NE
 * loopback, PPP or ping target. Its /127 subnet must also not overlap Ethernet, PPP or NE loopback
 * subnets.
 */
package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPv6Address;

public class UsbInterfaceAddressValidator extends IPv6Validator {
	
	private static final int DEFAULT_USB_V6_PFX_LEN = 127;
	
	public static void validate(IPv6Address usbInterfaceAddr) throws ValidationFailedException {
		validate(IPUtil.formatInputIPv6Address(usbInterfaceAddr), "USB interface Address");
		checkIfEvenIPAddressUsed();
		checkIfSiteLocalAddress(ipv6Addr.getIpv6InetAddress());
		checkIfUsedOnNeLoopbackAddress();
		checkIfUsedOnPPPInterface();
		checkIfUsedOnPingTargetHost();
		
		checkIfOverlapWithEthernetAddrSubnet(DEFAULT_USB_V6_PFX_LEN);
		checkIfOverlapWithPPPInterfaceV6AddrSubnet(DEFAULT_USB_V6_PFX_LEN);
		checkIfOverlapWithNELoopbackSubnet(DEFAULT_USB_V6_PFX_LEN);
	}
	
	/**
	 * Inspects only the last character of the text form: an even hex digit or a trailing ':' (an
	 * address ending in "::") passes, so 2001:db8::a passes and 2001:db8::b fails.
	 */
	private static void checkIfEvenIPAddressUsed() throws ValidationFailedException {
		String lastCharOfIpv6UsbAddress = ipv6Addr.toString().substring(ipv6Addr.toString().length() - 1);
		if (!"02468aAcCeE:".contains(lastCharOfIpv6UsbAddress))
			throw new ValidationFailedException("Only the lower address in a /127 subnet can be assigned to the USB interface (ie. 'even' numbers are accepted)");
	}
}
