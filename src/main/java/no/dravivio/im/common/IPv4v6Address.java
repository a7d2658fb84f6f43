/*
 * Represents an address that may be IPv4 or IPv6 by delegating to IPAddress or IPv6Address and
 * keeping a resolved InetAddress next to the original text. Text containing a colon is handled as
 * IPv6; otherwise it must pass IPAddress.validate, and text that fails both is kept only as its
 * original string and marked invalid. equals compares raw address bytes when both sides are
 * resolved, and otherwise falls back to comparing text without regard to case. Loading the class
 * registers a value factory so the XML parser can build instances from text.
 */
package no.dravivio.im.common;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import no.dravivio.il.db.XmlHelper;

/**
 * This class can be used to represented IPv4 and/or IPv6 address.
 *
 */
public class IPv4v6Address {

	private InetAddress ipInetAddress = null;
	/**
	 * The text given to the string constructor; toString and equals use it whenever the address is
	 * not valid.
	 */
	private String ipAddrOriginalStr = "";

	private boolean isValidAddr = false;
	private boolean isIPv6Addr = false;

	private IPAddress ipv4Addr = null;
	private IPv6Address ipv6Addr = null;

	public static final String LOOP_BACK_IP = "127.0.0.1";

	static {
		XmlHelper.XmlMBeanParser.addValueFactory(IPv4v6Address.class, new IPv4v6AddressValueFactory());
	}

	public IPv4v6Address() {
	}

	public IPv4v6Address(InetAddress inetAddress) {
		if (inetAddress == null) {
			throw new IllegalArgumentException();
		}

		ipInetAddress = inetAddress;
		isValidAddr = true;
		initializeIPAddress();
	}

	public IPv4v6Address(String ipAddress) {
		this(ipAddress, true);
	}

	/**
	 * With needValid false nothing is parsed: the address stays invalid and only the text is kept,
	 * which toString returns unchanged.
	 */
	public IPv4v6Address(String ip, boolean needValid) {
		if (ip != null) {
			ipAddrOriginalStr = ip;
		}

		isValidAddr = false;

		if (needValid) {
			// Any colon selects the IPv6 branch.
			if (isIpv6Address(ip)) {
				isIPv6Addr = true;
				ipv6Addr = new IPv6Address(ip);
				ipInetAddress = ipv6Addr.getIpv6InetAddress();
				isValidAddr = true;
			} else if (IPAddress.validate(ip)) {
				isIPv6Addr = false;
				ipv4Addr = new IPAddress(ip);
				ipInetAddress = ipv4Addr.getIpv4InetAddress();
				isValidAddr = true;
			} else {
				isIPv6Addr = false;
				isValidAddr = false;
			}
		}
	}

	/**
	 * getByAddress takes 4 or 16 raw bytes; any other length raises UnknownHostException, which is
	 * rethrown as a RuntimeException.
	 */
	public IPv4v6Address(byte[] ip) {
		try {
			ipInetAddress = InetAddress.getByAddress(ip);
			isValidAddr = true;
			initializeIPAddress();
		} catch (UnknownHostException uhex) {
			throw new RuntimeException("Wrong IP format.", uhex.getCause());
		}
	}

	/**
	 * Builds the wrapper that matches the InetAddress subtype, so exactly one of getIPv4Address
	 * and getIPv6Address returns a value.
	 */
	private void initializeIPAddress() {
		if (ipInetAddress instanceof Inet6Address) {
			ipv6Addr = new IPv6Address((Inet6Address)ipInetAddress);
			isIPv6Addr = true;
		} else if (ipInetAddress instanceof Inet4Address) {
			ipv4Addr = new IPAddress(ipInetAddress.getHostAddress());
			isIPv6Addr = false;
		}
	}

	public InetAddress getIPInetAddress() {
		return ipInetAddress;
	}

	public IPAddress getIPv4Address() {
		return ipv4Addr;
	}

	public IPv6Address getIPv6Address() {
		return ipv6Addr;
	}

	public static boolean validate(String ip) {
		// An empty string counts as valid, while null fails both checks below and gives false.
		if ((ip != null) && (ip.isEmpty())) {
			return true;
		}

		if (isIpv4Address(ip)) {
			IPAddress ipv4Address = new IPAddress(ip);
			return ipv4Address.isValid();
		}

		if (isIpv6Address(ip)) {
			IPv6Address ipv6Address = new IPv6Address(ip);
			return ipv6Address.isValidAddress();
		}

		return false;
	}

	public String toString() {
		if (isIPv6Addr) {
			if (isValidAddr) {
				// An IPv6 address whose host text is exactly "::" prints as an empty string; any
				// other prints as IPv6Address's text.
				return (ipv6Addr.getIpv6InetAddress().getHostAddress().compareTo("::") == 0) ? ""
						: ipv6Addr.toString();
			} else {
				return ipAddrOriginalStr;
			}
		} else {
			// A valid IPv4 address prints as InetAddress's host text rather than as the original
			// string.
			return isValidAddr ? ipInetAddress.getHostAddress() : ipAddrOriginalStr;
		}
	}

	private static boolean isIpv6Address(String ipAddr) {
		// Any colon is enough here; the rest of the format is not checked.
		if ((ipAddr != null) && (ipAddr.indexOf(":") >= 0)) {
			return true;
		}
		return false;
	}

	private static boolean isIpv4Address(String address) {
		boolean error = false;
		// split without a limit drops trailing empty parts, so a trailing dot has to be rejected
		// separately; "1.2.3.4." would otherwise split into four parts.
		if (address == null || address.endsWith(".")) {
			error = true;
		} else {
			String tokens[] = address.split("\\.");
			if (tokens == null || tokens.length != 4) {
				error = true;
			} else {
				for (int i = 0; i < tokens.length && !error; i++) {
					try {
						// Only checks that each part is an integer, so signs and values over 255
						// pass here.
						Integer.parseInt(tokens[i]);
					} catch (NumberFormatException nfe) {
						error = true;
					}
				}
			}
		}

		return !error;
	}

	private boolean equals(InetAddress otherAddress) {
		if (otherAddress == null || ipInetAddress == null) {
			return false;
		}

		return Arrays.equals(ipInetAddress.getAddress(), otherAddress.getAddress());
	}

	private boolean equals(String otherAddress) {
		if (otherAddress == null) {
			return false;
		}

		InetAddress otherIp = null;
		// Only text that looks like an address goes to getByName, so hostnames are compared as
		// text; a failed parse also leaves otherIp null.
		if (isIpv6Address(otherAddress) || isIpv4Address(otherAddress)) {
			try {
				otherIp = InetAddress.getByName(otherAddress);
			} catch (UnknownHostException uhex) {}
		}

		if (otherIp != null) {
			return equals(otherIp);
		} else {
			// Text that cannot be resolved can match only an invalid address, by comparing it with
			// the original string regardless of case.
			return this.isValidAddr ? false : otherAddress.compareToIgnoreCase(ipAddrOriginalStr) == 0;
		}
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof IPv4v6Address) {
			IPv4v6Address otherIpAddress = (IPv4v6Address) obj;
			// Two unresolved addresses compare by text; if only one side is resolved, the byte
			// comparison below returns false.
			if (otherIpAddress.getIPInetAddress() == null && ipInetAddress == null) {
				return this.ipAddrOriginalStr.compareToIgnoreCase(otherIpAddress.toString()) == 0;
			}
			return this.equals(otherIpAddress.getIPInetAddress());
		}
		if (obj instanceof String) {
			return equals((String)obj);
		}
		if (obj instanceof byte[]) {
			return this.ipInetAddress != null && Arrays.equals(this.ipInetAddress.getAddress(), (byte[])obj);
		}
		if (obj instanceof  InetAddress) {
			return  equals((InetAddress) obj);
		}
		// Any other type falls back to Object's identity comparison.
		return super.equals(obj);
	}

	public boolean IsIPv4Address() {
		// Both type checks also require validity, so an invalid address is neither IPv4 nor IPv6.
		return ((!isIPv6Addr) && isValidAddr);
	}

	public boolean IsIPv6Address() {
		return (isIPv6Addr && isValidAddr);
	}

	public boolean isValidAddress() {
		return isValidAddr;
	}

	public Object createValue(Object o) {
		if (o instanceof String) {
			IPv4v6Address result = new IPv4v6Address((String) o);
			return result;
		}
		return null;
	}
}
