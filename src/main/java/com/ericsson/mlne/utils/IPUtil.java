package com.ericsson.mlne.utils;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.utils.DO.DcnEthernetConfigTableDO;

import java.util.ArrayList;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Utility class for IP Address format convert, calculation and compare
 */

public class IPUtil {

	/** The Logger. */
	private static Logger log = Logger.getLogger();

	/**
	 * Resolved once when the class loads; every attribute read below goes through this server.
	 */
	private static ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();

	/**
	 * Get attribute Is IPv6Supported
	 * 
	 * @return boolean (true if IPv6 supported, and false if only IPv4 supported)
	 */
	public static boolean isIPv6Supported() {

		boolean isIpV6Supported = false;
		try {
			// The unboxing cast throws if the attribute is null, and the catch below turns that
			// into false as well.
			isIpV6Supported = (Boolean) mgtServer.getAttribute((MOID) Env.getInstance().getObject(
					"EQUIPMENT.MOID"), "IsIPv6Supported");
		} catch (Exception e) {
			/*
			 * Any failure is treated as IPv4 only.
			 */
			return false;
		}
		return isIpV6Supported;
	}

	/**
	 * Check whether the subnet of the user input IPv4 address overlaps the
	 * subnet of the spec IPv4 address.
	 * 
	 * @param inputIPAddr
	 *            User input IPv4 address
	 * @param inputSubnetMask
	 *            User input IPv4 subnet mask address
	 * @param specIPAddr
	 *            The specified IPv4 address to check against
	 * @param specSubnetMask
	 *            The specified IPv4 subnet mask address to check against
	 * @return The result of the comparison
	 */
	public static boolean isInputV4AddrOverlapSpecAddrSubnet(IPAddress inputIPAddr,
			IPAddress inputSubnetMask, IPAddress specIPAddr, IPAddress specSubnetMask) {

		// Get the subnet prefix number of user specified IPv4 address.
		int inputAddrPfxLen = getIPv4AddrPfxLen(inputSubnetMask);
		// The prefix length counts only the leading ones of the mask, so a mask that is not
		// contiguous is read as its leading run.
		int specAddrPfxLen = getIPv4AddrPfxLen(specSubnetMask);

		// Calculate the network ID of the user specified IPv4 address.
		String inputNetworkIdBinStr = IPSubnetCalculator.calcV4NetworkIdBinStr(inputIPAddr,
				inputAddrPfxLen);
		String specNetworkIdBinStr = IPSubnetCalculator.calcV4NetworkIdBinStr(specIPAddr,
				specAddrPfxLen);
		// Overlap is decided on the full network and broadcast ranges of both subnets.
		return isTwoSubnetsOverlapped(inputNetworkIdBinStr, specNetworkIdBinStr, false);
	}

	/**
	 * Check whether the subnet of the user input IPv6 address overlaps the
	 * subnet of the spec IPv6 address.
	 * 
	 * @param inputIPAddr
	 *            User input IPv6 address
	 * @param inputPfxLen
	 *            User input IPv6 address prefix
	 * @param specIPAddr
	 *            The specified IPv6 address to check against
	 * @param specAddrPfxLen
	 *            IPv6 prefix length of the specified IPv6 address to check
	 *            against
	 * @return Result of overlap check
	 */
	public static boolean isInputV6AddrOverlapSpecAddrSubnet(IPv6Address inputIPAddr,
			int inputPfxLen, IPv6Address specIPAddr, int specAddrPfxLen) {

		// calculate the network IDs of the input and spec IPv6 addresses.
		String inputNetworkIdBinStr = IPSubnetCalculator.calcV6NetworkIdBinStr(inputIPAddr,
				inputPfxLen);
		String specNetworkIdBinStr = IPSubnetCalculator.calcV6NetworkIdBinStr(specIPAddr,
				specAddrPfxLen);
		// Prefix lengths outside 0 to 128 make calcV6NetworkIdBinStr throw rather than return
		// false.
		return isTwoSubnetsOverlapped(inputNetworkIdBinStr, specNetworkIdBinStr, true);
	}

	/**
	 * Check whether the spec IPv4 subnet includes the input IPv4 address.
	 * 
	 * @param inputIPAddr
	 *            User input IPv4 address
	 * @param specIPAddr
	 *            The specified IPv4 address to check against
	 * @param specSubnetMask
	 *            IPv4 subnet mask of the specified IPv4 address
	 * @return Result of is in range check
	 */
	public static boolean isInputV4AddrInSpecAddrSubnet(IPAddress inputIPAddr, IPAddress specIPAddr,
			IPAddress specSubnetMask) {

		String inputAddrBinStr = IPAddressConvertUtil.convertIPv4AddrToBinStr(inputIPAddr);
		String specNetworkIdBinStr = IPSubnetCalculator.calcV4NetworkIdBinStr(specIPAddr,
				getIPv4AddrPfxLen(specSubnetMask));
		return isInSubnetRange(inputAddrBinStr, specNetworkIdBinStr);
	}

	/**
	 * Check whether the spec IPv6 subnet includes the input IPv6 address.
	 * 
	 * @param inputIPAddr
	 *            User input IPv6 address
	 * @param specIPAddr
	 *            The specified IPv6 address to check against
	 * @param specPfxLen
	 *            IPv6 prefix length of the specified IPv6 address
	 * @return Result of is in range check
	 */
	public static boolean isInputV6AddrInSpecAddrSubnet(IPv6Address inputIPAddr,
			IPv6Address specIPAddr, int specPfxLen) {

		String inputAddrBinStr = IPAddressConvertUtil.convertIPv6AddrToBinStr(inputIPAddr);
		String specNetworkIdBinStr = IPSubnetCalculator.calcV6NetworkIdBinStr(specIPAddr,
				specPfxLen);
		return isInSubnetRange(inputAddrBinStr, specNetworkIdBinStr);
	}

	/**
	 * Check whether the spec IPv4 or IPv6 subnet includes the input address.
	 * 
	 * @param inputAddrBinStr
	 *            Binary string of the user input address
	 * @param specNetworkIdBinStr
	 *            Input subnet network id
	 * @return Result of is in range check
	 */
	private static boolean isInSubnetRange(String inputAddrBinStr, String specNetworkIdBinStr) {

		// The IP version is taken from the length of the input bit string: 32 bits means IPv4, and
		// any other length is treated as IPv6.
		boolean isIPv4 = inputAddrBinStr.length() == IPSubnetCalculator.IPV4_BITS_NUMBER;
		String specSubnetNetwokAddr = isIPv4 ? IPSubnetCalculator
				.calcV4NetworkAddrBinStr(specNetworkIdBinStr) : IPSubnetCalculator
				.calcV6NetworkAddrBinStr(specNetworkIdBinStr);
		String specSubnetBroadcastAddr = isIPv4 ? IPSubnetCalculator
				.calcV4BroadcastAddrBinStr(specNetworkIdBinStr) : IPSubnetCalculator
				.calcV6BroadcastAddrBinStr(specNetworkIdBinStr);

		// If the input and the subnet addresses differ in length, the versions are mixed and the
		// address is reported as outside the subnet.
		if (inputAddrBinStr.length() == specSubnetNetwokAddr.length()) {
			// The network and broadcast addresses count as inside the subnet, because equality
			// with either of them falls through to return true.
			if (!isFirstBinStrEqualToSecond(inputAddrBinStr, specSubnetNetwokAddr)
					&& !isFirstBinStrEqualToSecond(specSubnetBroadcastAddr, inputAddrBinStr)) {
				return isFirstBinStrGreaterThanSecond(inputAddrBinStr, specSubnetNetwokAddr)
						&& isFirstBinStrGreaterThanSecond(specSubnetBroadcastAddr, inputAddrBinStr);
			}
			// Reached when the input equals the network address or the broadcast address.
			return true;
		}
		return false;
	}

	/**
	 * Get subnet prefix number by given subnet mask.
	 * 
	 * @param subnetMask
	 *            Subnet mask address
	 * @return IPv4 address prefix number
	 */
	public static int getIPv4AddrPfxLen(IPAddress subnetMask) {

		int ipv4PfxLen = 0;
		String ipv4BinStr = IPAddressConvertUtil.convertIPv4AddrToBinStr(subnetMask);
		for (int i = 0; i < ipv4BinStr.length() && ipv4BinStr.charAt(i) == '1'; i++) {
			ipv4PfxLen++;
		}
		return ipv4PfxLen;
	}

	/**
	 * Check whether two subnets have overlapping.
	 * 
	 * @return true if the two subnets are overlapping, otherwise false
	 */
	private static boolean isTwoSubnetsOverlapped(String inputNetworkIdBinStr,
			String specNetworkIdBinStr, boolean isIPv6) {

		// All four IP addresses to be compared
		String startOfInputSubnet = isIPv6 ? IPSubnetCalculator
				.calcV6NetworkAddrBinStr(inputNetworkIdBinStr) : IPSubnetCalculator
				.calcV4NetworkAddrBinStr(inputNetworkIdBinStr);
		String endOfInputSubnet = isIPv6 ? IPSubnetCalculator
				.calcV6BroadcastAddrBinStr(inputNetworkIdBinStr) : IPSubnetCalculator
				.calcV4BroadcastAddrBinStr(inputNetworkIdBinStr);
		String startOfSpecSubnet = isIPv6 ? IPSubnetCalculator
				.calcV6NetworkAddrBinStr(specNetworkIdBinStr) : IPSubnetCalculator
				.calcV4NetworkAddrBinStr(specNetworkIdBinStr);
		String endOfSpecSubnet = isIPv6 ? IPSubnetCalculator
				.calcV6BroadcastAddrBinStr(specNetworkIdBinStr) : IPSubnetCalculator
				.calcV4BroadcastAddrBinStr(specNetworkIdBinStr);

		/*
		 * Compare the start and end IP address list of the two subnets and
		 * determine whether they are overlapping or neither of them is within
		 * the range of the other.
		 */

		if (isFirstBinStrGreaterThanSecond(startOfInputSubnet, startOfSpecSubnet)) {
            // The input subnet starts after the spec subnet starts, so they overlap unless it also
            // starts after the spec subnet ends.
            if (isFirstBinStrGreaterThanSecond(startOfInputSubnet, endOfSpecSubnet)) {
				return false;
			} else {
				return true;
			}
		} else if (isFirstBinStrEqualToSecond(startOfInputSubnet, startOfSpecSubnet)) {
            // Subnets with the same start address always share at least that address.
            return true;
		} else {
			// The spec subnet starts later, so they overlap unless it starts after the input
			// subnet ends.
			if (isFirstBinStrGreaterThanSecond(startOfSpecSubnet, endOfInputSubnet)) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Check whether the first binary string array is equal to the second
	 * 
	 * @param firstBinStr
	 *            First binary string
	 * @param secondBinStr
	 *            Second binary string
	 * @return Result of the comparison
	 */
	private static boolean isFirstBinStrEqualToSecond(String firstBinStr, String secondBinStr) {

		// Strings of different length are never equal, whatever their bits.
		if(firstBinStr.length() != secondBinStr.length()){
		    return false;
        }
		for (int i = 0; i < firstBinStr.length(); i++) {
			if(firstBinStr.charAt(i) != secondBinStr.charAt(i)){
			    return false;
            }
		}
		return true;
	}

	/**
	 * Check whether the first binary string array is greater to the second
	 * 
	 * @param firstBinStr
	 *            First binary string
	 * @param secondBinStr
	 *            Second binary string
	 * @return Result of the comparison
	 */
	private static boolean isFirstBinStrGreaterThanSecond(String firstBinStr, String secondBinStr) {

		// This is a lexicographic compare, which matches numeric order only when both strings have
		// the same length. Indexing the second string assumes it is at least as long as the first.
		for (int i = 0; i < firstBinStr.length(); i++) {
			if(firstBinStr.charAt(i) > secondBinStr.charAt(i)){
			    return true;
            } else if(firstBinStr.charAt(i) < secondBinStr.charAt(i)){
                return false;
            }
		}
		// Equal strings are not greater, so the result is false.
		return false;
	}

	/**
	 * Get the list of PPPInterface table's MOIDs.
	 * 
	 * @return The MOID list of PPPInterface table
	 */
	public static ArrayList<MOID> getPPPIfTableMoidList() {

		ArrayList<MOID> pppIfTableMoidList = new ArrayList<MOID>();
		// If the table lookup failed, getPPPInterfaceAxxMBTable returns null and this line throws
		// NullPointerException.
		for (MOID pppIfTableMoid : getPPPInterfaceAxxMBTable().getRows()) {
			pppIfTableMoidList.add(pppIfTableMoid);
		}
		return pppIfTableMoidList;
	}

	/**
	 * Get the list of PPPInterface table's MOIDs for the interfaces that use
	 * IPv4 addresses.
	 * 
	 * @return The MOID list of PPPInterface table
	 */
	public static ArrayList<MOID> getV4AddrOnUsedPPPIfTableMoidList() {

		ArrayList<MOID> pppIfTableMoidList = new ArrayList<MOID>();

		for (MOID pppIfTableMoid : getPPPInterfaceAxxMBTable().getRows()) {
			try {
				IPAddress pppIPv4Addr = (IPAddress) mgtServer.getAttribute(pppIfTableMoid,
						"IPAddress_IPv4");
				// An interface is kept only when its IPv4 address differs from a
				// default-constructed IPAddress, which is taken to mean no address is set.
				if (!pppIPv4Addr.equals(new IPAddress())) {
					pppIfTableMoidList.add(pppIfTableMoid);
				}
			} catch (OperationException e) {
				// A row whose attribute cannot be read is logged and skipped, and the remaining
				// rows are still checked.
				log.error("OperationException when getPPPInterfaceMoidList" + e, e);
			} catch (MBeanException e) {
				log.error("MBeanException when getPPPInterfaceMoidList" + e, e);
			}
		}
		return pppIfTableMoidList;
	}

	/**
	 * Get the PPPIf table's port name of the given MOID.
	 * 
	 * @param pppIfTableMoid
	 *            The PPPIf table's MOID
	 * @return The name of PPPIf table
	 */
	public static String getPPPIfName(MOID pppIfTableMoid) {

		try {
			return (String) mgtServer.getAttribute(pppIfTableMoid, "Name");
		} catch (OperationException e) {
			log.error("MBeanException when getPPPIfName" + e, e);
		} catch (MBeanException e) {
			log.error("MBeanException when getPPPIfName" + e, e);
		}
		// On failure an empty name is returned instead of null.
		return "";
	}

	/**
	 * Get the PPPIf table's IPAddress.
	 * 
	 * @param pppIfTableMoid
	 *            The PPPIf table's MOID
	 * @return The IP address of PPPIf table
	 */
	public static Object getPPPIfTableV4V6Address(MOID pppIfTableMoid, boolean isIPv6) {

		try {
			return mgtServer.getAttribute(pppIfTableMoid, isIPv6 ? "IPAddress_IPv6" : "IPAddress_IPv4");
		} catch (OperationException e) {
			log.error("MBeanException when getPPPIfTableV4V6Address" + e, e);
		} catch (MBeanException e) {
			log.error("MBeanException when getPPPIfTableV4V6Address" + e, e);
		}
		// On failure an empty address of the requested version is returned, so callers can cast by
		// isIPv6.
		return isIPv6 ? new IPv6Address() : new IPAddress();
	}

	/**
	 * Get the PPPInterface AxxMBTable.
	 * 
	 * @return The PPPInterface AxxMBTable
	 */
	private static AxxMBTableMBean getPPPInterfaceAxxMBTable() {

		MOID eqRoot = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		// The DCN object lives under the same resource ID as the equipment root.
		MOID dcnMOID = new MOID("com.ericsson.mlne.im.fa.dcn.DCN", "DCN", eqRoot.getResourceId());
		AxxMBTableMBean pppInterfaceAxxMBTable = null;
		try {
			TableRef pppInterfaceTableRef = (TableRef) mgtServer.getAttribute(dcnMOID,
					"PPPInterfaceTable");
			pppInterfaceAxxMBTable = (AxxMBTableMBean) MBeanProxy.createInstance(
					pppInterfaceTableRef.getMoid(), mgtServer);
		} catch (ClassNotFoundException e) {
			log.error("ClassNotFoundException when getPPPInterfaceAxxMBTable" + e, e);
		} catch (OperationException e) {
			log.error("OperationException when getPPPInterfaceAxxMBTable" + e, e);
		} catch (MBeanException e) {
			log.error("MBeanException when getPPPInterfaceAxxMBTable" + e, e);
		}
		// Null when any lookup step failed; callers must handle this.
		return pppInterfaceAxxMBTable;
	}

	/**
	 * Get IPv6 EthernetConfig data object list.
	 * 
	 * @return dcnIPv6EthernetConfigList DCNEthernetConfigTableDO List.
	 */
	public static ArrayList<DcnEthernetConfigTableDO> getIPv6EthernetConfigList() {

		ArrayList<DcnEthernetConfigTableDO> ethernetIPv6ConfigList = new ArrayList<DcnEthernetConfigTableDO>();
		// Get Ethernet IPv6 Config data and create EthernetDcnConfigDO Objects.
		SnmpTable ethernetIpv6ConfigTable = getEthernetConfigTable(true);
		if (ethernetIpv6ConfigTable != null) {
			for (int i = 0; i < ethernetIpv6ConfigTable.getRowCount(); i++) {
				DcnEthernetConfigTableDO dcnIPv6EthernetConfigDO = new DcnEthernetConfigTableDO();
				// The row index comes from the index table's first column; data columns 0 to 2
				// follow the order of the column names in getEthernetConfigTable.
				dcnIPv6EthernetConfigDO.setEthernetIdx((String)ethernetIpv6ConfigTable
						.getIndexTable().getValueAt(i, 0));
				dcnIPv6EthernetConfigDO.setEthernetIPv6Address((IPv6Address) ethernetIpv6ConfigTable
						.getValueAt(i, 0));
				dcnIPv6EthernetConfigDO.setEthernetLock((Integer) ethernetIpv6ConfigTable
						.getValueAt(i, 1));
				dcnIPv6EthernetConfigDO.setEthernetIPv6PrxLen((Integer) ethernetIpv6ConfigTable
						.getValueAt(i, 2));
				ethernetIPv6ConfigList.add(dcnIPv6EthernetConfigDO);
			}
		}
		return ethernetIPv6ConfigList;
	}

	/**
	 * Get IPv4 EthernetConfig data object list.
	 * 
	 * @return dcnIPv4EthernetConfigList DCNEthernetConfigTableDO List.
	 */
	public static ArrayList<DcnEthernetConfigTableDO> getIPv4EthernetConfigList() {

		ArrayList<DcnEthernetConfigTableDO> ethernetIPv4ConfigList = new ArrayList<DcnEthernetConfigTableDO>();
		// Get Ethernet IPv4 Config data and create EthernetDcnConfigDO Objects.
		SnmpTable ethernetIpv4ConfigTable = getEthernetConfigTable(false);
		if (ethernetIpv4ConfigTable != null) {
			for (int i = 0; i < ethernetIpv4ConfigTable.getRowCount(); i++) {
				DcnEthernetConfigTableDO dcnIPv4EthernetConfigDO = new DcnEthernetConfigTableDO();
				dcnIPv4EthernetConfigDO.setEthernetIdx((String)ethernetIpv4ConfigTable
						.getIndexTable().getValueAt(i, 0));
				dcnIPv4EthernetConfigDO.setEthernetIPv4Address((IPAddress) ethernetIpv4ConfigTable
						.getValueAt(i, 0));
				dcnIPv4EthernetConfigDO.setEthernetLock((Integer) ethernetIpv4ConfigTable
						.getValueAt(i, 1));
				dcnIPv4EthernetConfigDO.setEthernetSubnetMask((IPAddress) ethernetIpv4ConfigTable
						.getValueAt(i, 2));
				ethernetIPv4ConfigList.add(dcnIPv4EthernetConfigDO);
			}
		}
		return ethernetIPv4ConfigList;
	}

	/**
	 * Get IPv4 or IPv6 EthernetConfig SNMP table.
	 * 
	 * @param isIpv6Addr
	 *            Boolean
	 * @return snmpTable SnmpTable, or null if no SNMP resource is available
	 */
	private static SnmpTable getEthernetConfigTable(boolean isIpv6Addr) {

		String[] ipv6EthernetConfigColumnNames = new String[] { "xfDcnIPv6EthernetConfigIpAddr",
				"xfDcnIPv6EthernetConfigLock", "xfDcnIPv6EthernetConfigPrefixLength" };
		String[] ipv4EthernetConfigColumnNames = new String[] { "xfDcnEthernetConfigIpAddr",
				"xfDcnEthernetConfigLock", "xfDcnEthernetConfigMask" };

		String tableName = isIpv6Addr ? "xfDcnIPv6EthernetConfigEntry" : "xfDcnEthernetConfigEntry";
		String[] columnNames = isIpv6Addr ? ipv6EthernetConfigColumnNames
				: ipv4EthernetConfigColumnNames;
		SnmpTable ethernetConfigTable = null;
		SnmpResource snmpResource = MLNEUtil.getSnmpResource();
		if (snmpResource != null) {
			// Reads up to 999 rows of the named table. The column order here fixes the indexes
			// used by the list builders.
			ethernetConfigTable = snmpResource.getAdapter().getTable(tableName, columnNames, 999,
					null);
		}
		// Null when no SNMP resource is available, and the list builders then return empty lists.
		return ethernetConfigTable;
	}

	/**
	 * Get IPv6 Host Address.
	 * 
	 * @return IPv6Address The IPv6 host address, or null on failure.
	 */
	public static IPv6Address getIPv6HostAddress() {

		try {
			return (IPv6Address) mgtServer.getAttribute((MOID) Env.getInstance().getObject(
					"EQUIPMENT.MOID"), "IPv6HostAddress");
		} catch (OperationException e) {
			log.error("OperationException when getIPv6HostAddress" + e, e);
		} catch (MBeanException e) {
			log.error("MBeanException when getIPv6HostAddress" + e, e);
		}
		return null;
	}

	/**
	 * Get IPv6 USB Interface Address.
	 * 
	 * @return IPv6Address The IPv6 USB interface address, or null on failure.
	 */
	public static IPv6Address getIPv6UsbInterfaceAddress() {

		MOID configureSecurityMoid = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity",
				"configureSecurity", ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
		try {
			return (IPv6Address) mgtServer.getAttribute(configureSecurityMoid, "IPv6UsbAddress");
		} catch (OperationException e) {
            log.error("OperationException when getIPv6UsbInterfaceAddress" + e, e);
		} catch (MBeanException e) {
            log.error("MBeanException when getIPv6UsbInterfaceAddress" + e, e);
		}
		return null;
	}

	/**
	 * Get IPv4 Host Address.
	 * 
	 * @return IPAddress The IPv4 host address, or null on failure.
	 */
	public static IPAddress getIPv4HostAddress() {

		try {
			return (IPAddress) mgtServer.getAttribute((MOID) Env.getInstance().getObject(
					"EQUIPMENT.MOID"), "IPAddress");
		} catch (OperationException e) {
			log.error("OperationException when getIPv4HostAddress" + e, e);
		} catch (MBeanException e) {
			log.error("MBeanException when getIPv4HostAddress" + e, e);
		}
		return null;
	}

	/**
	 * Get IPv4 Subnet Mask Address.
	 * 
	 * @return IPAddress The IPv4 subnet mask, or null on failure.
	 */
	public static IPAddress getIPv4SubnetMaskAddress() {

		try {
			return (IPAddress) mgtServer.getAttribute((MOID) Env.getInstance().getObject(
					"EQUIPMENT.MOID"), "IPSubnetMask");
		} catch (OperationException e) {
			log.error("OperationException when getIPv4SubnetMaskAddress" + e, e);
		} catch (MBeanException e) {
			log.error("MBeanException when getIPv4SubnetMaskAddress" + e, e);
		}
		return null;
	}

	/**
	 * Rebuild the input IPv6Address from its string form; an empty address
	 * gives a default IPv6Address.
	 * 
	 * @param inputIPv6Address
	 *            IPv6Address
	 * @return IPv6Address The rebuilt address
	 */
	public static IPv6Address formatInputIPv6Address(IPv6Address inputIPv6Address) {

		// The address is rebuilt from its string form, and an empty string gives a default
		// address. A null input throws NullPointerException.
		return inputIPv6Address.toString().equals("") ? new IPv6Address() : new IPv6Address(
				inputIPv6Address.toString());
	}

	/**
	 * Get ping target host IPv4 address.
	 * 
	 * @return IPAddress The IPAddress object
	 */
	public static IPAddress getPingTargetHostV4() {

		try {
			// On devices that support IPv6, the target is stored as a combined v4/v6 attribute;
			// otherwise it is stored as a plain IPv4 attribute.
			if (IPUtil.isIPv6Supported()) {
				return ((IPv4v6Address) mgtServer.getAttribute(getConfigSecurityMoid(),
						"PingTargetGenericHost")).getIPv4Address();
			} else {
				return (IPAddress) mgtServer.getAttribute(getConfigSecurityMoid(), "PingTargetHost");
			}
		} catch (OperationException e) {
			log.error("OperationException when getPingTargetHostV6" + e, e);
		} catch (MBeanException e) {
			log.error("OperationException when getPingTargetHostV6" + e, e);
		}
		return null;
	}

	/**
	 * Get ping target host IPv6 address.
	 * 
	 * @return IPv6Address The IPv6Address object
	 */
	public static IPv6Address getPingTargetHostV6() {

		// Without IPv6 support there is no IPv6 target, so null is returned without querying.
		if (IPUtil.isIPv6Supported()) {
			try {
				return ((IPv4v6Address) mgtServer.getAttribute(getConfigSecurityMoid(),
						"PingTargetGenericHost")).getIPv6Address();
			} catch (OperationException e) {
				log.error("OperationException when getPingTargetHostV6" + e, e);
			} catch (MBeanException e) {
				log.error("MBeanException when getPingTargetHostV6" + e, e);
			}
		}
		return null;
	}

	/**
	 * Get MOID of the ConfigureSecurity object.
	 * 
	 * @return MOID The Security Configuration's MOID
	 */
	private static MOID getConfigSecurityMoid() {

		// Builds a new MOID on every call, from the current equipment resource ID.
		return new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity",
				((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
	}
	
	/**
	 * Get SNMP Manager Domain based on IP Address.
     * @param isIpV6Address
     * @return domainType String                           
	 */
    public static String getSnmpManagerDomain(boolean isIpV6Address) {
        String udpDomain = "1.3.6.1.6.1.1";
        String transportDomainUdpIpv4 = "1.3.6.1.2.1.100.1.1";
        String transportDomainUdpIpv6 = "1.3.6.1.2.1.100.1.2";
        String result = null;
        // The isIpV6Address check on the else branch is always true there, so only isIPv6Supported
        // decides between the IPv4 transport domain and the plain UDP domain.
        if (isIpV6Address) {
            result = transportDomainUdpIpv6;
        } else {
            if(IPUtil.isIPv6Supported() && !isIpV6Address) {
                result = transportDomainUdpIpv4;
            } else {
                result = udpDomain;
            }
        }
        return result;
    }
}
