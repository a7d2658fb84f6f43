/*
 * Static IPv4 checks for a named address attribute. validate runs format, resolution,
 * special-address, reserved-range and USB-address checks in a fixed order. The other protected
 * checks compare the stored address, or a caller-supplied address and mask, with live
 * configuration fetched through IPUtil: Ethernet and PPP interfaces, the NE host address and mask,
 * and the ping target. They also test overlap with the link-local, loopback, multicast, reserved
 * and USB ranges. A failed check only throws ValidationFailedException, naming attriName, and the
 * first failure stops the sequence.
 */
package com.ericsson.mlne.utils;

import com.ericsson.mlne.utils.DO.DcnEthernetConfigTableDO;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MOID;

/**
 * IPv4 rules. validate stores the address and label in static fields that every later check reads,
 * so it has to run first.
 */
public class IPv4Validator extends IPValidator {
	/**
	 * Shared by all callers and replaced on each validate call, so one validation has to finish
	 * before another begins.
	 */
	protected static IPAddress ipv4Addr;
	/**
	 * Keeps the last address that resolved, across calls.
	 */
	protected static InetAddress inetV4Addr = null;
	private static final String DEFAULT_USB_ADDRESS = "10.0.0.1";
	/**
	 * An interface holding this address is skipped by checkIfUsedOnEthernetInterfaces, so it never
	 * counts as a conflict.
	 */
	protected static final String DEFAULT_NE_HOST_ADDRESS = "192.168.0.1";
	protected static final String ETHERNET_ADDRESS_NAME = "Ethernet Address";

	protected static void validate(IPAddress ipAddr, String name)
			throws ValidationFailedException {
		// Must be set before the checks below; they take no parameters and read these fields.
		ipv4Addr = ipAddr;
		attriName = name;

		// A malformed address stops here, before any resolution or range test.
		checkAddressLength();
		// Has to follow checkAddressLength so only addresses that pass isValid get resolved.
		convertIPAddrToInetAddr();
		// If resolving failed, inetV4Addr keeps its earlier value, which is null on first use, so
		// the InetAddress checks would work on that value.
		checkIfMulticastAddress(inetV4Addr);
		checkIfLoopbackAddress(inetV4Addr);
		checkIfLinkLocalAddress(inetV4Addr);
		checkifInReservedAddrSubnet();
		checkIfDefaultUsbAddress();
	}

	protected static void checkAddressLength() throws ValidationFailedException {
		// Precondition: validate has already set ipv4Addr.
		if (!ipv4Addr.isValid()) {
			throw new ValidationFailedException("The " + attriName
					+ " contains an invalid IP address.");
		}
	}

	/**
	 * A numeric dotted address resolves without a DNS lookup. On UnknownHostException the field is
	 * left unchanged.
	 */
	protected static void convertIPAddrToInetAddr() {
		try {
			inetV4Addr = InetAddress.getByName(ipv4Addr.toString());
		} catch (UnknownHostException e) {
		}
	}

	private static void checkifInReservedAddrSubnet()
			throws ValidationFailedException {
		if (IPUtil.isInputV4AddrInSpecAddrSubnet(ipv4Addr, new IPAddress(
				"240.0.0.0"), new IPAddress("240.0.0.0")))
			throw new ValidationFailedException("The " + attriName
					+ " can not in subnet of Reserved Address (240.0.0.0/4).");
	}

	private static void checkIfDefaultUsbAddress()
			throws ValidationFailedException {
		// IPAddress.equals(String) compares the address text with leading zeros removed.
		if (ipv4Addr.equals(DEFAULT_USB_ADDRESS)) {
			throw new ValidationFailedException("The " + attriName
					+ " can not be set to the default USB address.");
		}
	}

	/**
	 * validate does not call this, so a caller must run validate first to set ipv4Addr and
	 * attriName. An empty interface list passes, and the first matching interface throws.
	 */
	protected static void checkIfUsedOnEthernetInterfaces()
			throws ValidationFailedException {
		List<DcnEthernetConfigTableDO> dcnIPv4EthernetList = IPUtil
				.getIPv4EthernetConfigList();
		for (DcnEthernetConfigTableDO dcnIPv4EthernetDO : dcnIPv4EthernetList) {
			// The interface must not hold the default host address, must have lock value 2 and
			// must report a configured IPv4 address. Only then are the two addresses compared as
			// text.
			if ((!dcnIPv4EthernetDO.getEthernetIPv4Address().toString().equals(
					DEFAULT_NE_HOST_ADDRESS))
					&& dcnIPv4EthernetDO.getEthernetLock() == 2
					&& dcnIPv4EthernetDO.isEthernetIfIPv4AddrConfigured()
					&& ipv4Addr.toString().equals(
							dcnIPv4EthernetDO.getEthernetIPv4Address()
									.toString())) {
				throw new ValidationFailedException("The " + attriName
						+ " can not be set to the same as "
						+ "IPv4 address" + " on interface "
						+ dcnIPv4EthernetDO.getEthernetIfName() + ".");
			}
		}
	}

	protected static void checkIfUsedOnPPPInterface()
			throws ValidationFailedException {
		// Not run by validate; it depends on the fields that validate sets.
		List<MOID> pppIfTableMoidList = IPUtil
				.getV4AddrOnUsedPPPIfTableMoidList();
		// Each listed PPP interface is expected to hold an IPv4 address; the cast assumes false
		// selects the V4 form.
		for (MOID pppIfTableMoid : pppIfTableMoidList) {
			IPAddress pppIfV4Addr = (IPAddress) IPUtil.getPPPIfTableV4V6Address(
					pppIfTableMoid, false);
			// The comparison is textual, so both toString forms must match exactly.
			if (ipv4Addr.toString().equals(pppIfV4Addr.toString())) {
				throw new ValidationFailedException("The " + attriName
						+ " can not be set to the same IPv4 Address on PPP Interface "
						+ IPUtil.getPPPIfName(pppIfTableMoid) + ".");
			}
		}

	}

	/**
	 * Rejects both the current host address and its subnet mask, so neither can be reused as this
	 * attribute.
	 */
	protected static void checkIfUsedOnNEHost()
			throws ValidationFailedException {
		// Compared as IPAddress objects, not as strings as in the interface checks.
		if (ipv4Addr.equals(IPUtil.getIPv4HostAddress())) {
			throw new ValidationFailedException("The " + attriName
					+ " can not be set to the same as NE Host address.");
		}

		if (ipv4Addr.equals(IPUtil.getIPv4SubnetMaskAddress())) {
			throw new ValidationFailedException("The " + attriName
					+ " can not be set to the same as NE Host Subnet Mask address.");
		}
	}

	protected static void checkIfUsedOnPingTargetHost()
			throws ValidationFailedException {
		// Not run by validate; it reads ipv4Addr, which validate sets.
		IPAddress pingTargetHostV4 = IPUtil.getPingTargetHostV4();
		// A missing ping target means nothing to compare.
		if (pingTargetHostV4 != null) {
			if (ipv4Addr.equals(pingTargetHostV4)) {
				throw new ValidationFailedException("The " + attriName
						+ " can not the same as Ping Target Host.");
			}
		}
	}

	/**
	 * The overlap checks use their own address and mask parameters instead of ipv4Addr, but the
	 * error message still uses attriName.
	 */
	protected static void checkIfOverlapWithLinkLocalSubnet(
			IPAddress ipAddress, IPAddress subnetMask)
			throws ValidationFailedException {
		if (IPUtil.isInputV4AddrOverlapSpecAddrSubnet(ipAddress, subnetMask,
				new IPAddress("169.254.0.0"), new IPAddress("255.255.0.0"))) {
			throw new ValidationFailedException("The " + attriName
					+ " can not overlap with the link-local subnet (169.254.0.0/16).");
		}

	}

	protected static void checkIfOverlapWithLoopbackSubnet(
			IPAddress ipAddress, IPAddress subnetMask)
			throws ValidationFailedException {
		if (IPUtil.isInputV4AddrOverlapSpecAddrSubnet(ipAddress, subnetMask,
				new IPAddress("127.0.0.0"), new IPAddress("255.0.0.0"))) {
			throw new ValidationFailedException("The " + attriName
					+ " can not overlap with the loopback subnet (127.0.0.0/8).");
		}
	}

	protected static void checkIfOverlapWithMulticastSubnet(
			IPAddress ipAddress, IPAddress subnetMask)
			throws ValidationFailedException {
		if (IPUtil.isInputV4AddrOverlapSpecAddrSubnet(ipAddress, subnetMask,
				new IPAddress("224.0.0.0"), new IPAddress("240.0.0.0"))) {
			throw new ValidationFailedException("The " + attriName
					+ " can not overlap with the multicast subnet (224.0.0.0/4).");
		}
	}

	protected static void checkIfOverlapWithReservedSubnet(
			IPAddress ipAddress, IPAddress subnetMask)
			throws ValidationFailedException {
		if (IPUtil.isInputV4AddrOverlapSpecAddrSubnet(ipAddress, subnetMask,
				new IPAddress("240.0.0.0"), new IPAddress("240.0.0.0"))) {
			throw new ValidationFailedException("The " + attriName
					+ " can not overlap with the reserved subnet (240.0.0.0/4).");
		}
	}

	protected static void checkIfOverlapWithDefaultUsbSubnet(
			IPAddress ipAddress, IPAddress subnetMask)
			throws ValidationFailedException {
		IPAddress usbAddrSubnet = new IPAddress("10.0.0.0");
		IPAddress usbSubnetMask = new IPAddress("255.255.255.252");
		if (IPUtil.isInputV4AddrOverlapSpecAddrSubnet(ipAddress, subnetMask,
				usbAddrSubnet, usbSubnetMask)) {
			throw new ValidationFailedException("The " + attriName
					+ " can not overlap with the default USB subnet (10.0.0.0/30).");
		}
	}

	protected static void checkIfOverlapWithPPPIPv4Address(
			IPAddress ipAddress, IPAddress subnetMask)
			throws ValidationFailedException {
		List<MOID> pppIfTableMoidsWithIPv4AddressList = IPUtil
				.getV4AddrOnUsedPPPIfTableMoidList();
		// An empty PPP list passes. Otherwise the first PPP address inside the input subnet
		// throws.
		for (MOID pppIfTableMoid : pppIfTableMoidsWithIPv4AddressList) {
			IPAddress pppIPv4Address = (IPAddress) IPUtil
					.getPPPIfTableV4V6Address(pppIfTableMoid, false);
			// Each PPP address is treated as a /32 subnet, so the check fails if that single
			// address falls inside the input subnet.
			if (IPUtil.isInputV4AddrOverlapSpecAddrSubnet(ipAddress,
					subnetMask, pppIPv4Address, new IPAddress(
							"255.255.255.255"))) {
				throw new ValidationFailedException("The " + attriName
						+ " can not overlap with the IPv4 Address"
						+ " subnet(" + pppIPv4Address + "/32) on PPP Interface "
						+ IPUtil.getPPPIfName(pppIfTableMoid) + ".");
			}
		}
	}

	protected static void checkIfOverlapWithEthernetAddrSubnet(
			IPAddress ipAddress, IPAddress subnetMask)
			throws ValidationFailedException {
		List<DcnEthernetConfigTableDO> dcnIPv4EthernetList = IPUtil
				.getIPv4EthernetConfigList();
		for (DcnEthernetConfigTableDO dcnIPv4EthernetDO : dcnIPv4EthernetList) {
			// Ethernet entries need lock value 2, a configured IPv4 address and a name that does
			// not start with LAN-DCN. The overlap test runs last, only for entries that pass these
			// filters.
			if (dcnIPv4EthernetDO.getEthernetLock() == 2
					&& dcnIPv4EthernetDO.isEthernetIfIPv4AddrConfigured()
					&& !isLanDcnInterface(dcnIPv4EthernetDO)
					&& IPUtil.isInputV4AddrOverlapSpecAddrSubnet(ipAddress,
							subnetMask, dcnIPv4EthernetDO
									.getEthernetIPv4Address(),
							dcnIPv4EthernetDO.getEthernetSubnetMask())) {
				throw new ValidationFailedException("The " + attriName
						+ " can not overlap with the subnet of "
						+ "IPv4 address" + " on interface "
						+ dcnIPv4EthernetDO.getEthernetIfName() + ".");
			}
		}
	}

	private static boolean isLanDcnInterface(
			DcnEthernetConfigTableDO dcnIPv4EthernetDO) {
		String ethernetIfName = dcnIPv4EthernetDO.getEthernetIfName();
		// A null interface name does not count as LAN-DCN, so that interface is still checked for
		// overlap.
		return (ethernetIfName != null && ethernetIfName.startsWith("LAN-DCN"));
	}

	protected static void checkIfBroadCastAddress(IPAddress hostIPAddr,
			IPAddress subnetMask) throws ValidationFailedException {
		if (isBroadcastAddress(hostIPAddr, subnetMask)) {
			throw new ValidationFailedException("The " + attriName
					+ " can not set to the BroadCast address.");
		}
	}

	private static boolean isBroadcastAddress(IPAddress hostIPAddr,
			IPAddress subnetMask) {
		String neHostNetworkIdBinStr = IPSubnetCalculator
				.calcV4NetworkIdBinStr(hostIPAddr, IPUtil
						.getIPv4AddrPfxLen(subnetMask));
		String neHostBroadcastBinStr = IPSubnetCalculator
				.calcV4BroadcastAddrBinStr(neHostNetworkIdBinStr);
		// The binary string is turned back into an IPAddress, so equals compares two addresses
		// rather than two strings.
		IPAddress broadcastAddr = (IPAddress)IPAddressConvertUtil.convertBinStrToIPAddr(neHostBroadcastBinStr);
		return hostIPAddr.equals(broadcastAddr);
	}

	protected static void checkIfNetworkAddress(IPAddress hostIPAddr,
			IPAddress subnetMask) throws ValidationFailedException {
		if (isNetworkIPv4Address(hostIPAddr, subnetMask)) {
			throw new ValidationFailedException("The " + attriName + " can not set to the Network Address.");
		}
	}

	private static boolean isNetworkIPv4Address(IPAddress hostIPAddr, IPAddress subnetMask) {
		String hostIPAddrBinStr = IPAddressConvertUtil.convertIPv4AddrToBinStr(hostIPAddr);
		String networkIdBinStr = IPSubnetCalculator.calcV4NetworkIdBinStr(hostIPAddr, IPUtil
				.getIPv4AddrPfxLen(subnetMask));
		return hostIPAddrBinStr.equals(IPSubnetCalculator.calcV4NetworkAddrBinStr(networkIdBinStr));
	}
}
