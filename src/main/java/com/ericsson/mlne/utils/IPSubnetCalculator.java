package com.ericsson.mlne.utils;

import com.ericsson.mlne.im.constants.RadixEnum;

import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;

/**
 * This class provides methods to calculate subnet addresses by given IP address
 * and prefix length.
 * 
 */

public class IPSubnetCalculator {

	public static final int IPV4_BITS_NUMBER = 32;
	public static final int IPV6_BITS_NUMBER = 128;

	/**
	 * Calculate the network Identification of the input IPv6 address and prefix
	 * length. For example:
	 * 
	 * Input address: 2600:0:1080::B2E:1F1, prefix length: 64
	 * 
	 * will return the first 64 bits of the address as a binary string.
	 * 
	 * @param ipv6Addr
	 *            Input IPv6 address
	 * @param pfxLen
	 *            IPv6 address prefix length
	 * @return Binary string of network ID
	 */
	public static String calcV6NetworkIdBinStr(IPv6Address ipv6Addr, int pfxLen) {

		// The binary string is indexed from 0 to pfxLen - 1, so pfxLen must lie between 0 and the
		// string's length; a larger value throws StringIndexOutOfBoundsException and 0 gives an
		// empty network ID.
		String ipv6AddrBinArr = IPAddressConvertUtil
				.convertIPv6AddrToBinStr(ipv6Addr);
		StringBuilder networkIdStr = new StringBuilder();
		// Get the correct number of leading digits as network id
		for (int i = 0; i < pfxLen; i++) {
			networkIdStr.append(ipv6AddrBinArr.charAt(i));
		}
		return networkIdStr.toString();
	}

	/**
	 * Get network address of given network Id.
	 * 
	 * @param networkIdBinStr
	 * @return IPv6 network address
	 */
	public static String calcV6NetworkAddrBinStr(String networkIdBinStr) {

		// The host bits are filled with zeros up to 128; a prefix of 64 bits gets 64 zeros
		// appended. A network ID longer than 128 gives a negative count, so nothing is appended.
		return appendNumOfSpecStrOnTrailer(networkIdBinStr,
				IPV6_BITS_NUMBER - networkIdBinStr.length(), "0");
	}

	/**
	 * Get network broadcast address of given network Id.
	 * 
	 * @param networkIdBinStr
	 * @return IPv6 broadcast address
	 */
	public static String calcV6BroadcastAddrBinStr(String networkIdBinStr) {

		// Same as the network address, but the host bits are filled with ones.
		return appendNumOfSpecStrOnTrailer(networkIdBinStr,
				IPV6_BITS_NUMBER - networkIdBinStr.length(), "1");
	}

	/**
	 * Get IPv6 subnet start address.
	 * 
	 * @param networkIdBinStr
	 * @return IPv6 subnet start address
	 */
	public static String calcV6SubnetStartAddrBinStr(String networkIdBinStr) {

		return calcSubnetBoundaryBinStr(networkIdBinStr,
				IPV6_BITS_NUMBER - networkIdBinStr.length(), true);
	}

	/**
	 * Get IPv6 subnet end address.
	 * 
	 * @param networkIdBinStr
	 * @return IPv6 subnet end address
	 */
	public static String calcV6SubnetEndAddrBinStr(String networkIdBinStr) {

		return calcSubnetBoundaryBinStr(networkIdBinStr,
				IPV6_BITS_NUMBER - networkIdBinStr.length(), false);
	}

	/**
	 * Get IPv4 network id of the given IP address and Prefix.
	 * 
	 * @param ipAddr
	 * @param prxLen
	 * @return String of IPv4 network id
	 */
	public static String calcV4NetworkIdBinStr(IPAddress ipAddr, int prxLen) {

		String ipv4BinStr = IPAddressConvertUtil.convertIPv4AddrToBinStr(ipAddr);
		StringBuilder networkIdBinStr = new StringBuilder();
		for (int i = 0; i < prxLen; i++) {
			networkIdBinStr.append(ipv4BinStr.charAt(i));
		}
		return networkIdBinStr.toString();
	}

	/**
	 * Get network address of given network Id.
	 * 
	 * @param networkIdBinStr
	 * @return IPv4 network address
	 */
	public static String calcV4NetworkAddrBinStr(String networkIdBinStr) {

		return appendNumOfSpecStrOnTrailer(networkIdBinStr,
				IPV4_BITS_NUMBER - networkIdBinStr.length(), "0");
	}

	/**
	 * Get network broadcast address of given network Id.
	 * 
	 * @param networkIdBinStr
	 * @return IPv4 broadcast address
	 */
	public static String calcV4BroadcastAddrBinStr(String networkIdBinStr) {

		return appendNumOfSpecStrOnTrailer(networkIdBinStr,
				IPV4_BITS_NUMBER - networkIdBinStr.length(), "1");
	}

	/**
	 * Get IPv4 subnet start address.
	 * 
	 * @param networkIdBinStr
	 * @return IPv4 subnet start address
	 */
	public static String calcV4SubnetStartAddrBinStr(String networkIdBinStr) {

		return calcSubnetBoundaryBinStr(networkIdBinStr,
				IPV4_BITS_NUMBER - networkIdBinStr.length(), true);
	}

	/**
	 * Get IPv4 subnet end address.
	 * 
	 * @param networkIdBinStr
	 * @return IPv4 subnet end address
	 */
	public static String calcV4SubnetEndAddrBinStr(String networkIdBinStr) {

		return calcSubnetBoundaryBinStr(networkIdBinStr,
				IPV4_BITS_NUMBER - networkIdBinStr.length(), false);
	}

	/**
	 * Get IPv4 subnet start address integer array by given network ID binary
	 * string. For example, for the network of IPv4 address "10.198.90.138"
	 * and prefix length 16, the subnet start address and end address will be:
	 * 
	 * Start address: 10.198.0.0 End address: 10.198.255.255
	 * 
	 * @param specNetworkIdBinStr
	 *            Binary string network prefix that also define the subnet
	 * @return Integer array of the subnet start address
	 */
	public static int[] calcV4SubnetStartAddrIntArr(String specNetworkIdBinStr) {

		// Unlike calcV4SubnetStartAddrBinStr, this keeps the network address itself as the start;
		// 10.198 with /16 gives {10, 198, 0, 0}.
		return generateV4SubnetBoundary(specNetworkIdBinStr, true);
	}

	/**
	 * Get IPv4 subnet end address integer array by given network ID binary
	 * string.
	 * 
	 * @param specNetworkIdBinStr
	 *            Binary string network prefix that also define the subnet
	 * @return Integer array of the subnet end address
	 */
	public static int[] calcV4SubnetEndAddrIntArr(String specNetworkIdBinStr) {

		return generateV4SubnetBoundary(specNetworkIdBinStr, false);
	}

	/**
	 * Generate IPv4 or IPv6 subnet address binary string based on the given IP
	 * network prefix and a Boolean indicating this is a start or end boundary
	 * address.
	 * 
	 * @param networkIdBinStr
	 *            Network ID
	 * @param networkAddrLen
	 *            Number of host bits to append
	 * @param isStartAddr
	 *            Boolean value of start and end address
	 * @return Address binary string of the boundary
	 */
	private static String calcSubnetBoundaryBinStr(String networkIdBinStr, int networkAddrLen,
			boolean isStartAddr) {

		/*
		 * For the start address the host bits are filled with "0", for the
		 * end address with "1"; the last bit is then flipped so the network
		 * and broadcast addresses are excluded.
		 */
		String boundaryBinStr = appendNumOfSpecStrOnTrailer(networkIdBinStr,
				networkAddrLen, isStartAddr ? "0" : "1");
		// With no host bits the single address is returned unchanged. Otherwise the last bit is
		// flipped, so for a /24 the start ends in 00000001 and the end ends in 11111110. For a /31
		// this gives start 1 and end 0, so the start is greater than the end.
		return networkAddrLen == 0 ? boundaryBinStr : boundaryBinStr.substring(0,
				boundaryBinStr.length() - 1) + (isStartAddr ? "1" : "0");
	}

	/**
	 * Generate IPv4 network address start or end boundary integer array
	 * based on the given IP network prefix and a Boolean indicating this is a
	 * start or end boundary address.
	 * 
	 * @param specNetworkIdBinStr
	 *            Network ID
	 * @param isStart
	 *            boolean value
	 * @return Integer array of IPv4 address
	 */
	private static int[] generateV4SubnetBoundary(String specNetworkIdBinStr, boolean isStart) {

		// The address is padded to 32 bits so that the loop below yields exactly four 8-bit
		// groups.
		String addrWithSpecTrailerStr = appendNumOfSpecStrOnTrailer(specNetworkIdBinStr,
				IPV4_BITS_NUMBER - specNetworkIdBinStr.length(), isStart ? "0" : "1");
		StringBuilder groupBinary = new StringBuilder();
		int[] subnetBoundaryIntArr = new int[4];
		String decString;
		for (int i = 0; i < addrWithSpecTrailerStr.length(); i++) {
			groupBinary.append(addrWithSpecTrailerStr.charAt(i));
			// After every eighth bit the collected octet is converted; bits 0 to 7 go to index 0,
			// and so on up to index 3.
			if ((i+1) % 8 == 0) {
				decString = RadixUtil.convertStringFromOneRadixToAnother(groupBinary.toString(),
						RadixEnum.Bin.getIntValue(), RadixEnum.Dec.getIntValue());
				// Each octet is at most 8 bits, so the decimal value is in the range 0 to 255 and
				// parseInt cannot overflow.
				subnetBoundaryIntArr[(i+1) / 8 - 1] = Integer.parseInt(decString);
				// The buffer is reset so that the next octet starts empty.
				groupBinary = new StringBuilder();
			}
		}
		return subnetBoundaryIntArr;
	}

	/**
	 * Add specific binary digit on the specific end of the binary string for
	 * specific number of times.
	 * 
	 * @param binaryString
	 *            The input original binary string
	 * @param num
	 *            The number of times to do the append
	 * @param strToAppend
	 *            String to be appended
	 * @return String The output appended binary string
	 */
	private static String appendNumOfSpecStrOnTrailer(String binaryString, int num,
			String strToAppend) {

		StringBuilder appenededStr = new StringBuilder(binaryString);
		// A zero or negative num appends nothing and returns the input unchanged.
		for (int i = 0; i < num; i++) {
			appenededStr.append(strToAppend);
		}
		return appenededStr.toString();
	}

}
