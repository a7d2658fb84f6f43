/*
 * Validates an IPv4 NE host address and its subnet mask through inherited IPv4 checks.
 */
package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPAddress;

public class IPv4HostAddrValidator extends IPv4Validator {

	public static void validate(IPAddress ipAddr, IPAddress subnetMask) throws ValidationFailedException {
		boolean isIPv6Supported = IPUtil.isIPv6Supported();
		if ((isIPv6Supported && !isDefaultNEHostAddress(ipAddr)) || !isIPv6Supported) {
			validate(ipAddr, "NE Host Address");
			if (subnetMask != null && !"255.255.255.255".equals(subnetMask.toString())) {
				checkIfNetworkAddress(ipAddr, subnetMask);
				checkIfBroadCastAddress(ipAddr, subnetMask);
				checkIfUsedOnEthernetInterfaces();
			}
		}
	}

	protected static boolean isDefaultNEHostAddress(IPAddress neHostAddress) {
		return (neHostAddress.toString().equals("0.0.0.0") || neHostAddress.toString().equals(
				"192.168.0.1"));
	}

}
