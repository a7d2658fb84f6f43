/*
 * Validates an IPv4 LAN-DCN host address by repeating the NE host checks, then rejecting addresses
 * that clash with the PPP interface, the ping target host, special-purpose subnets, the PPP IPv4
 * address or the subnets of other configured Ethernet interfaces. The first failing check throws
 * ValidationFailedException and stops the rest.
 */
package com.ericsson.mlne.utils;

import com.ericsson.mlne.utils.DO.DcnEthernetConfigTableDO;

import java.util.List;

import no.dravivio.im.common.IPAddress;

public class IPv4LanDcnHostAddrValidator extends IPv4HostAddrValidator {

	public static void validate(IPAddress ipAddr, IPAddress subnetMask) throws ValidationFailedException {
		boolean isIPv6Supported = IPUtil.isIPv6Supported();
		if ((isIPv6Supported && !isDefaultNEHostAddress(ipAddr)) || !isIPv6Supported) {
			validate(ipAddr, "NE Host Address");
			if (subnetMask != null && !"255.255.255.255".equals(subnetMask.toString())) {
				checkIfNetworkAddress(ipAddr, subnetMask);
				checkIfBroadCastAddress(ipAddr, subnetMask);
			    checkIfUsedOnEthernetInterfaces();
			}
			// Unlike the parent, these checks run whatever the mask, including null or
			// 255.255.255.255.
			checkIfUsedOnPPPInterface();
			checkIfUsedOnPingTargetHost();
			checkIfOverlapWithLinkLocalSubnet(ipAddr, subnetMask);
			checkIfOverlapWithLoopbackSubnet(ipAddr, subnetMask);
			checkIfOverlapWithMulticastSubnet(ipAddr, subnetMask);
			checkIfOverlapWithReservedSubnet(ipAddr, subnetMask);
			checkIfOverlapWithDefaultUsbSubnet(ipAddr, subnetMask);
			checkIfOverlapWithPPPIPv4Address(ipAddr, subnetMask);
			checkIfOverlapWithEthernetAddrSubnet(ipAddr, subnetMask);
		}
	}

	protected static void checkIfOverlapWithEthernetAddrSubnet(IPAddress ipAddress, IPAddress subnetMask)
			throws ValidationFailedException {
		List<DcnEthernetConfigTableDO> dcnIPv4EthernetList = IPUtil.getIPv4EthernetConfigList();
		for (DcnEthernetConfigTableDO dcnIPv4EthernetDO : dcnIPv4EthernetList) {
			// Only entries with lock value 2 and a configured IPv4 address count, and LAN-DCN
			// interfaces are skipped, so an overlap with any LAN-DCN interface is allowed.
			if (dcnIPv4EthernetDO.getEthernetLock() == 2 && dcnIPv4EthernetDO.isEthernetIfIPv4AddrConfigured()
					&& !isLanDcnInterface(dcnIPv4EthernetDO)
					&& IPUtil.isInputV4AddrOverlapSpecAddrSubnet(ipAddress, subnetMask, dcnIPv4EthernetDO
							.getEthernetIPv4Address(), dcnIPv4EthernetDO.getEthernetSubnetMask())) {
				throw new ValidationFailedException("The " + attriName + " can not overlap with the subnet of "
						+ "IPv4 address" + " on interface " + dcnIPv4EthernetDO.getEthernetIfName() + ".");
			}
		}
	}

	private static boolean isLanDcnInterface(DcnEthernetConfigTableDO dcnIPv4EthernetDO) {
		String ethernetIfName = dcnIPv4EthernetDO.getEthernetIfName();
		// A null interface name counts as not LAN-DCN, so that entry stays in the overlap check.
		return (ethernetIfName != null && ethernetIfName.startsWith("LAN-DCN"));
	}
}
