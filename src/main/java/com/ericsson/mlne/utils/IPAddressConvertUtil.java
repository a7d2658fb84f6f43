/*
 * Converts IP addresses between address objects and textual forms: binary strings with one
 * character per bit, per-byte bit arrays, and dotted decimal. Binary strings are built group by
 * group through RadixUtil base conversion and left-padded to full group width. Reversing a binary
 * string cuts it into fixed-width groups and rebuilds an IPv4 or IPv6 address object from the
 * converted text.
 */
package com.ericsson.mlne.utils;

import com.ericsson.mlne.im.constants.RadixEnum;

import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;

import org.snmp4j.smi.OctetString;

public class IPAddressConvertUtil {

    /**
     * These are bit widths per group: 8 for each dotted IPv4 part and 16 for each colon-separated
     * IPv6 part.
     */
    public final static int BIN_NUM_IN_A_GROUP_V4 = 8;
    public final static int BIN_NUM_IN_A_GROUP_V6 = 16;

    /**
     * groupNumber indexes a single byte of the address, not a 16-bit group, so it must lie within
     * the byte array's bounds.
     */
    public static byte[] convertOneGroupOfIpv6AddrToBinary(
            IPv6Address ipv6Address, int groupNumber) {

        OctetString ipv6OctStr = new OctetString(ipv6Address
                .getIpv6InetAddress().getAddress());
        byte[] ipv6OctBytes = ipv6OctStr.toByteArray();

        return converToBinaryArray(ipv6OctBytes[groupNumber]);
    }

    private static byte[] converToBinaryArray(byte b) {
        byte[] res = new byte[BIN_NUM_IN_A_GROUP_V4];
        for (int i = 0; i < BIN_NUM_IN_A_GROUP_V4; i++) {
            // Bits come out most significant first, for example 0x05 gives 0,0,0,0,0,1,0,1. The
            // mask also handles negative bytes correctly.
            res[i] = (byte) (((1 << (7 - i)) & b) == 0 ? 0 : 1);
        }

        return res;
    }
    public static String convertIpv6AddrToDecimal(IPv6Address ipv6Addr) {
        byte[] ipv6Byte = ipv6Addr.getIpv6InetAddress().getAddress();
        int ipv6BytesLength = ipv6Byte.length;
        StringBuilder decimalIpv6 = new StringBuilder();

        // For IPv4-mapped addresses, ten 0 values and two 255 values are written first, each
        // followed by a dot, before the address bytes themselves.
        if(ipv6Addr.isIPv4MappedAddr()) {
            for(int i = 0; i < 12; i++) {
                decimalIpv6.append(i < 10 ? 0: 255);
                decimalIpv6.append(".");
            }
        }
        for (int i = 0; i < ipv6BytesLength; i++) {
            // Masking with 0xFF prints each byte as 0 to 255 instead of a negative number.
            decimalIpv6.append(ipv6Byte[i] & 0xFF);
            if (i < ipv6BytesLength - 1) {
                decimalIpv6.append(".");
            }
        }
        return decimalIpv6.toString();
    }
    
    /**
     * Convert binary string to IPAddress or IPv6Address according to the length
     * of the binary string will be converted.
     * 
     * @param binStr
     *            binary string which need to be converted.
     * @return IPAddress or IPv6Address according to the length of binary
     *         string.
     */
    public static Object convertBinStrToIPAddr(String binStr) {
        StringBuilder ipAddrStrBuiler = new StringBuilder();
        StringBuilder oneGroupInIPAddr = new StringBuilder();
        // Length alone picks the family. For example, a 32-character string is read as IPv4 in
        // 8-bit decimal groups: 11000000101010000000000100000001 gives 192.168.1.1.
        boolean isIPv6 = binStr.length() > 32;
        int bitsInOneGroup = isIPv6 ? 16 : 8;
        int radixIntValue = isIPv6 ? RadixEnum.Hex.getIntValue()
                : RadixEnum.Dec.getIntValue();
        String ipAddrSeperator = isIPv6 ? ":" : ".";

        for (int i = 0; i < binStr.length(); i++) {
            oneGroupInIPAddr.append(binStr.charAt(i));
            // Bits left over that do not fill a whole group are dropped.
            if ((i + 1) % bitsInOneGroup == 0) {
                ipAddrStrBuiler.append(RadixUtil
                        .convertStringFromOneRadixToAnother(
                                oneGroupInIPAddr.toString(),
                                RadixEnum.Bin.getIntValue(), radixIntValue));
                ipAddrStrBuiler.append(ipAddrSeperator);
                oneGroupInIPAddr = new StringBuilder();
            }
        }
        // This removes the separator added after the last group.
        String ipAddrStr = ipAddrStrBuiler.substring(0,
                ipAddrStrBuiler.length() - 1);

        return isIPv6 ? new IPv6Address(ipAddrStr) : new IPAddress(ipAddrStr);
    }

    public static String convertIPv4AddrToBinStr(IPAddress ipv4Addr)
    {
        String[] ipv4AddrStrArr = ipv4Addr.toString().split("\\.");
        StringBuilder ipv4AddrBinStr = new StringBuilder();
        for(int i = 0; i < ipv4AddrStrArr.length; i++) {
            String binStr = RadixUtil.convertStringFromOneRadixToAnother(ipv4AddrStrArr[i], 
                    RadixEnum.Dec.getIntValue(), RadixEnum.Bin.getIntValue());
            // The padding width is 8 only when the part is shorter, otherwise 0, which adds no
            // zeros. For example, "10" becomes 1010 and then 00001010.
            ipv4AddrBinStr.append(addNumOfZeroOnHeader(binStr,
                    (binStr.length() < BIN_NUM_IN_A_GROUP_V4) ? BIN_NUM_IN_A_GROUP_V4
                            : 0));
        } 
        

        return ipv4AddrBinStr.toString();
    }
    
    public static String convertIPv6AddrToBinStr(IPv6Address ipv6Addr) {
        // Drops the first character of InetAddress.toString, which is the '/' written before the
        // address literal when no host name is held.
        String ipv6InetAddrStr = ipv6Addr.getIpv6InetAddress().toString().substring(1);

        // The compatible branch reads the text as an IPv4 address and returns 32 bits rather than
        // 128.
        return ipv6Addr.isIPv4InIPv6Address() ? convertCompatibleIPv6AddrToBinStr(ipv6InetAddrStr)
                : convertPureIPv6AddrToBinStr(ipv6InetAddrStr);
    }
    
    /**
     * Create an {@link IPv4v6Address} from String.
     * @param ipAddress
     * @return IPv4v6Address object.
     */
    public static IPv4v6Address convertToIPv4v6Address(String ipAddress) {
        // Null, empty, or whitespace-only input gives null instead of an address.
        if (ipAddress != null && 0 != ipAddress.trim().length()) {
            return new IPv4v6Address(ipAddress);
        }
        return null;
    }

    private static String convertCompatibleIPv6AddrToBinStr(
            String ipv6InetAddrStr) {
        return convertIPv4AddrToBinStr(new IPAddress(ipv6InetAddrStr));
    }

    private static String convertPureIPv6AddrToBinStr(String ipv6InetAddrStr) {
        // Each colon-separated hex group is converted and padded to 16 bits, so "1" becomes
        // fifteen zeros followed by 1.
        String[] ipv6AddrArr = ipv6InetAddrStr.split(":");
        StringBuilder ipv6BinArr = new StringBuilder();
        for (int i = 0; i < ipv6AddrArr.length; i++) {
            String binStr = RadixUtil.convertStringFromOneRadixToAnother(
                    ipv6AddrArr[i], RadixEnum.Hex.getIntValue(),
                    RadixEnum.Bin.getIntValue());
            ipv6BinArr.append(addNumOfZeroOnHeader(binStr,
                    (binStr.length() < BIN_NUM_IN_A_GROUP_V6) ? BIN_NUM_IN_A_GROUP_V6
                            : 0));
        }

        return ipv6BinArr.toString();
    }

    private static String addNumOfZeroOnHeader(String binaryString, int num) {
        // When num is 0 or smaller than the string length, this count is zero or negative and the
        // string is returned unchanged.
        int numOfZeroShouldAppend = num - binaryString.length();
        for (int i = 0; i < numOfZeroShouldAppend; i++) {
            binaryString = "0" + binaryString;
        }
        return binaryString;
    }
}
