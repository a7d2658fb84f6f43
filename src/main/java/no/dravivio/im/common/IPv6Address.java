package no.dravivio.im.common;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import no.dravivio.il.db.XmlHelper;

/**
 * This class encapsulate an InetAddress
 * 
 * 
 */
public final class IPv6Address {

  /**
   * IPv6 address separator
   */
  public static final String IPV6_SEPERATOR = ":";

  /**
   * Default IPv6 address.
   */
  public static final String DEFAULT_IPV6_ADDRESS = IPV6_SEPERATOR
      + IPV6_SEPERATOR;

  // resolved address, null if not resolved
  private InetAddress ipv6InetAddress;

  // original ipv6 addr string
  private String ipv6AddrOriginalStr = DEFAULT_IPV6_ADDRESS;

  // validity
  private boolean isValidAddr = false;

  // IPv4
  private boolean isIPv4InIPv6Addr = false;

  private static final String PREFIX_IPV4_MAPPED_IPV6_ADDRESS = "::ffff:";

  private static final String PREFIX_IPV4_COMPATIBLE_ADDRESS = "::";

  /**
   * Constructor. Creates an IPv6Address identifying the unspecified address.
   */
  public IPv6Address() {
    try {
      // default as unspecified address.
      ipv6InetAddress = InetAddress.getByName(DEFAULT_IPV6_ADDRESS);
      isValidAddr = true;
    } catch (UnknownHostException uhex) {
    }
  }

  /**
   * Constructor. Creates an IPv6Address with given ipv6Addr.
   * 
   * @param ipv6Addr
   *          The ipv6Addr.
   * @throws IllegalArgumentException
   *           If ipv6Addr is null.
   */
  public IPv6Address(Inet6Address ipv6Addr) {
    if (ipv6Addr == null) {
      throw new IllegalArgumentException();
    }

    ipv6InetAddress = ipv6Addr;
    isValidAddr = true;
  }

  /**
   * Constructor. Creates an IPv6Address with given ipv6Addr string.
   * 
   * @param ipv6Addr
   *          The ipv6Addr.
   */
  public IPv6Address(String ipv6Addr) {
    this(ipv6Addr, true);
  }

  /**
   * Creates an IPv6Address with given ipv6Addr string, resolving the
   * InetAddress if needValid is true.
   * 
   * @param ipv6Addr
   *          The ipv6Addr.
   * @param needValid
   *          if needValid, the InetAddress is resolved, else, no valid
   *          InetAddress.
   */
  public IPv6Address(String ipv6Addr, boolean needValid) {
    // A null string keeps "::" as the original string, but the address is still left invalid.
    if (ipv6Addr != null) {
      this.ipv6AddrOriginalStr = ipv6Addr;
    }
    this.isValidAddr = false;

    // Only strings with at least two ':' are resolved, so a host name is never looked up here.
    // Without needValid the address stays invalid and ipv6InetAddress stays null.
    if (needValid && isIpv6Address(ipv6Addr)) {
      try {
        this.ipv6InetAddress = InetAddress.getByName(ipv6Addr);
        this.isValidAddr = true;

        if (isIpv6Address(ipv6Addr) && this.isValidAddr) {
          this.isIPv4InIPv6Addr = getIsIPv4InIPv6Address();
        }
      } catch (UnknownHostException uhex) {
        // cannot get
      }
    }
  }

  /**
   * Constructor. Creates an IPv6Address with given ipv6Addr.
   * 
   * @param ipv6Addr
   *          The ipv6Addr.
   */
  public IPv6Address(byte[] ipv6Addr) {
    try {
      // getByAddress throws only for a bad array length. It accepts 4 bytes as well as 16, so an
      // IPv4 address can also land here.
      ipv6InetAddress = InetAddress.getByAddress("", ipv6Addr);
      isValidAddr = true;
      ipv6AddrOriginalStr = zeroCompressFormatIpv6AddrString(ipv6InetAddress
          .getHostAddress());
      this.isIPv4InIPv6Addr = getIsIPv4InIPv6Address();
    } catch (UnknownHostException uhex) {
      throw new RuntimeException("Wrong IPv6 format.", uhex.getCause());
    }
  }

  /**
   * Treats both IPv4-mapped results (which come back as Inet4Address) and "::"-prefixed compatible
   * strings as IPv4 in IPv6.
   */
  private boolean getIsIPv4InIPv6Address() {
    return this.ipv6InetAddress instanceof Inet4Address
        || this.isCompatibleIPv4Addr();
  }

  /**
   * Returns the InetAddress.
   * 
   * @return the InetAddress.
   */
  public InetAddress getIpv6InetAddress() {
    return this.ipv6InetAddress;
  }

  /**
   * Check if is IPv4 in IPv6 address.
   * 
   * @return If is true, else false.
   */
  public boolean isIPv4InIPv6Address() {
    return isIPv4InIPv6Addr;
  }

  /**
   * Check if the ipv6Addr is a valid Ipv6Address.<br>
   * If the getByName() of the InetAddress called and not throw
   * UnknownHostException, it mean. The ipv6Address is valid.
   * 
   * @param ipv6Addr
   *          The IPv6 address.
   * @return If it is valid, return true, else false.
   */
  public static boolean validate(String ipv6Addr) {

    // If the ipv6Addr is "", we treat it as valid.
    if (ipv6Addr != null && ipv6Addr.isEmpty()) {
      return true;
    }

    if (isIpv6Address(ipv6Addr)) {
      try {
        InetAddress.getByName(ipv6Addr);
        return true;
      } catch (UnknownHostException uhex) {
        // do nothing.
      }
    }
    return false;
  }

  /**
   * Resolves the InetAddress from the original string if it is not set yet.
   * 
   */
  public void setInetAddress() {
    if (this.ipv6InetAddress == null) {
      String ipAddress;
      // An empty original string is resolved as the unspecified address "::".
      ipAddress = this.ipv6AddrOriginalStr.equals("") ? DEFAULT_IPV6_ADDRESS
          : this.ipv6AddrOriginalStr;

      try {
        this.ipv6InetAddress = InetAddress.getByName(ipAddress);
      } catch (UnknownHostException uhex) {
      }
    }
  }

  public static boolean isGlobalIpv6Address(String ipv6Addr) {
    Inet6Address ipv6Address = null;
    boolean result = false;
    if (isIpv6Address(ipv6Addr)) {
      try {
        // An IPv4-mapped string resolves to an Inet4Address, so this cast fails. The failure is
        // caught, and the result is false.
        ipv6Address = (Inet6Address) InetAddress.getByName(ipv6Addr);
      } catch (Exception e) {
        // do nothing.
      }
      if (ipv6Address != null) {
        if (!ipv6Address.isLinkLocalAddress()
            && !ipv6Address.isLoopbackAddress()
            && !ipv6Address.isSiteLocalAddress()) {
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * Returns a formatted String description of the ipv6Address.
   * 
   * @return The String.
   */
  @Override
  public String toString() {
    // Invalid addresses echo the original string as given. Valid ones are always rendered in one
    // normalized form, so equal addresses written differently give the same text.
    if (isValidAddr) {
      // When getByName returns an Inet4Address, the input was an IPv4-mapped form. It is shown
      // again with the "::ffff:" prefix and the IPv4 address in dotted decimal.
      if (this.ipv6InetAddress instanceof Inet4Address) {
        return PREFIX_IPV4_MAPPED_IPV6_ADDRESS
            + this.ipv6InetAddress.getHostAddress();
      }
      if (isCompatibleIPv4Addr()) {
        return PREFIX_IPV4_COMPATIBLE_ADDRESS
            + convertIpv4CompatibleAddrToDecimalString(this);
      }
      return zeroCompressFormatIpv6AddrString(this.ipv6InetAddress
          .getHostAddress());
    } else {
      return this.ipv6AddrOriginalStr;
    }
  }

  /**
   * Replaces the longest run of zero groups in the address string by "::".
   */
  private String zeroCompressFormatIpv6AddrString(String ipv6AddrString) {
    // Finds the longest run of groups spelled "0" to "0000". On a tie the first run wins, because
    // only a strictly longer run replaces the best. Example: "1:0:0:2:0:0:0:3" gives the run of
    // three starting at index 4, so the result is "1:0:0:2::3".
    boolean isNewZeroGroup = true;
    int tempStartIdxOfZeroGroup = 0, tempZeroGroupLength = 0;
    int startIdxOfZeroGroup = -1, ZeroGroupLength = -1;
    StringBuilder ipAddrStringBulder = new StringBuilder();
    String[] ipAddrArray = ipv6AddrString.split(":");

    for (int i = 0; i < ipAddrArray.length; i++) {

      if (ipAddrArray[i].equals("0") || ipAddrArray[i].equals("00")
          || ipAddrArray[i].equals("000") || ipAddrArray[i].equals("0000")) {
        if (isNewZeroGroup) {
          tempStartIdxOfZeroGroup = i;
          isNewZeroGroup = false;
        }
        tempZeroGroupLength++;
        if (tempZeroGroupLength > ZeroGroupLength) {
          ZeroGroupLength = tempZeroGroupLength;
          startIdxOfZeroGroup = tempStartIdxOfZeroGroup;
        }
      } else {
        tempZeroGroupLength = 0;
        isNewZeroGroup = true;
      }
    }

    // No zero group means the string is returned unchanged.
    if (ZeroGroupLength > 0) {
      // A run that starts at the first group needs one extra ":" so the result opens with "::", as
      // in "0:0:0:0:0:0:0:1" becoming "::1".
      if (startIdxOfZeroGroup == 0) {
        ipAddrStringBulder.append(IPV6_SEPERATOR);
      } else {
        for (int i = 0; i < startIdxOfZeroGroup; i++) {
          ipAddrStringBulder.append(ipAddrArray[i]);
          ipAddrStringBulder.append(IPV6_SEPERATOR);
        }
      }
      ipAddrStringBulder.append(IPV6_SEPERATOR);
      // A run that reaches the last group appends nothing after "::", so "1:0:0:0:0:0:0:0" becomes
      // "1::".
      for (int i = (startIdxOfZeroGroup + ZeroGroupLength); i < ipAddrArray.length; i++) {
        ipAddrStringBulder.append(ipAddrArray[i]);
        if (i != (ipAddrArray.length - 1)) {
          ipAddrStringBulder.append(IPV6_SEPERATOR);
        }
      }
    } else {
      ipAddrStringBulder.append(ipv6AddrString);
    }
    return ipAddrStringBulder.toString();
  }

  /**
   * compare with other InetAddress.
   * 
   * @param otherIpv6Addr
   *          The other InetAddress.
   * @return If is true, else false.
   */
  private boolean equals(InetAddress otherIpv6Addr) {
    boolean result = false;
    if ((otherIpv6Addr != null) && (this.ipv6InetAddress != null)) {
      byte[] theAddr = this.ipv6InetAddress.getAddress();
      byte[] otherAddr = otherIpv6Addr.getAddress();

      result = Arrays.equals(theAddr, otherAddr);
    }
    return result;
  }

  /**
   * compare with other ipv6 address string
   * 
   * @param otherIpv6Addr
   *          The ipv6 address string.
   * @return If is true, else false.
   */
  private boolean equals(String otherIpv6Addr) {
    if (otherIpv6Addr == null) {
      return false;
    }

    InetAddress otherIp = null;
    if (isIpv6Address(otherIpv6Addr)) {
      try {
        otherIp = InetAddress.getByName(otherIpv6Addr);
      } catch (UnknownHostException uhex) {
        // not valid, not throw exception
      }
    }
    if (otherIp != null) {
      return this.equals(otherIp);
    } else {
      if (this.isValidAddr) {
        return false;
      } else {
        // When neither side resolves, the two are compared as original strings, ignoring case.
        return (otherIpv6Addr.compareToIgnoreCase(this.ipv6AddrOriginalStr) == 0);
      }
    }
  }

  /**
   * compare with other IPAddress.
   * 
   * @param obj
   *          The other IPAddress.
   * @return If is true, else false.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    if (obj instanceof IPv6Address) {
      IPv6Address otherIpv6Addr = (IPv6Address) obj;
      // When both sides are unresolved, this side's original string is compared with the other
      // side's toString, ignoring case.
      if ((otherIpv6Addr.getIpv6InetAddress() == null) && 
        (this.ipv6InetAddress == null)) {
        return (this.ipv6AddrOriginalStr
            .compareToIgnoreCase(otherIpv6Addr.toString()) == 0);
      } else {
        return this.equals(otherIpv6Addr.getIpv6InetAddress());
      }
    } else if (obj instanceof String) {
      return this.equals((String) obj);
    } else if (obj instanceof byte[]) {
      return (this.ipv6InetAddress != null)
          && Arrays.equals(this.ipv6InetAddress.getAddress(), (byte[]) obj);
    } else if (obj instanceof InetAddress) {
      return this.equals((InetAddress) obj);
    }

    return super.equals(obj);
  }

  /**
   * Returns a hash code consistent with equals between IPv6Address objects.
   * 
   * @return The hash code.
   */
  @Override
  public int hashCode() {
    if (this.ipv6InetAddress != null) {
      return Arrays.hashCode(this.ipv6InetAddress.getAddress());
    }
    int h = 0;
    for (int i = 0; i < this.ipv6AddrOriginalStr.length(); i++) {
      h = 31 * h
          + Character.toLowerCase(Character.toUpperCase(this.ipv6AddrOriginalStr.charAt(i)));
    }
    return h;
  }

  /**
   * Check if the ipAddr is a IPv6 Address.
   * 
   * @param ipAddr
   *          The ip Address string.
   * @return If ipAddr contains the char ':' at least twice, return true, else
   *         false.
   */
  public static boolean isIpv6Address(String ipAddr) {

    // Returns true whenever ':' occurs at least twice. Nothing else about the text is checked.
    if (ipAddr == null) {
      return false;
    }

    if (ipAddr.indexOf(IPV6_SEPERATOR) < 0) {
      return false;
    }
    if (ipAddr.indexOf(IPV6_SEPERATOR) == ipAddr.lastIndexOf(IPV6_SEPERATOR)) {
      return false;
    }
    return true;
  }

  /**
   * Check whether the IPv6Address is a IPv4 Mapped IPv6 address
   * 
   * @return true - If is a IPv4 Mapped IPv6 address <br>
   *         false - If ByName() result InetAddress is not Inet4Address.
   */
  public boolean isIPv4MappedAddr() {
    return this.ipv6InetAddress instanceof Inet4Address;
  }

  /**
   * Check whether the IPv6Address is a compatible IPv4 address
   * 
   * @return true - If is compatible IPv4 address <br>
   *         false - If the original string doesn't start with "::" or the
   *         rest is neither a valid IPv4 address nor contains exactly one ':'.
   */
  public boolean isCompatibleIPv4Addr() {
    // This check works on the original string, not the resolved address. It is true for "::"
    // followed by a dotted IPv4 address, and also for "::" followed by text with exactly one ':',
    // such as "::1:2".
    if (this.ipv6AddrOriginalStr.startsWith(PREFIX_IPV4_COMPATIBLE_ADDRESS)) {
      int offsetForSkipThePrefixOfCompatibleAddress = PREFIX_IPV4_COMPATIBLE_ADDRESS
          .length();
      String subStringWithoutThePrefixOfCompatibleAddress = this.ipv6AddrOriginalStr
          .substring(offsetForSkipThePrefixOfCompatibleAddress);
      return containsOnlyOneIPv6Seperator(subStringWithoutThePrefixOfCompatibleAddress)
          || IPAddress
              .validate(subStringWithoutThePrefixOfCompatibleAddress);
    } else {
      return false;
    }
  }

  private boolean containsOnlyOneIPv6Seperator(String str) {
    return str.contains(IPV6_SEPERATOR)
        && str.indexOf(IPV6_SEPERATOR) == str.lastIndexOf(IPV6_SEPERATOR);
  }

  /**
   * Check if ipv6Addr is vaild address
   * 
   * @return true - IPv6Address is valid <br>
   *         false - IPv6Address is not valid
   */
  public boolean isValidAddress() {
    return isValidAddr;
  }

  /**
   * Check whether the IPv6Address is a DEFAULT IPv6 address
   * 
   * @return true - the IPv6Address is same with DEFAULT IPv6 address <br>
   *         false - the IPv6Address is different with DEFAULT IPv6 address.
   */
  public static boolean isDefaultIPv6Address(IPv6Address ipv6Address) {
    // Both sides pass through toString and are parsed again, so any spelling of the unspecified
    // address matches. The argument must not be null.
    return new IPv6Address(ipv6Address.toString()).equals(new IPv6Address()
        .toString());
  }

  public Object createValue(Object o) {
    return ((o instanceof String) ? new IPv6Address((String) o) : null);
  }

  /**
   * <Pre>
   * X:X:X:X:X:X:d.d.d.d
   * In this form, the last 32-bits of the address are specified using standard
   * IPv4 dot-decimal notation.
   * </Pre>
   */
  private String convertIpv4CompatibleAddrToDecimalString(IPv6Address ipv6Addr) {
    // Takes the last four bytes of the address, whether it holds 4 or 16 bytes, and joins them
    // with '.'.
    byte[] ipv6Byte = ipv6Addr.getIpv6InetAddress().getAddress();
    StringBuilder decimalIpv6 = new StringBuilder();
    int offsetOfLastFourBytes = 4;
    int ipv6BytesLength = ipv6Byte.length;

    for (int i = ipv6BytesLength - offsetOfLastFourBytes; i < ipv6BytesLength; i++) {
      decimalIpv6.append(convertByteToInt(ipv6Byte[i]));
      if (i < ipv6BytesLength - 1) {
        decimalIpv6.append(".");
      }
    }
    return decimalIpv6.toString();
  }

  private int convertByteToInt(byte byteData) {
    // Masking with 0xff gives 0..255 instead of a negative value. For example, byte -1 becomes
    // 255.
    return ((int) byteData) & 0xff;
  }

  static {
    // Registers the factory when the class loads, so XML parsing can build IPv6Address values from
    // strings.
    XmlHelper.XmlMBeanParser.addValueFactory(IPv6Address.class,
        new IPv6AddressValueFactory());
  }
}
