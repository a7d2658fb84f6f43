/*
 * Wraps an IPv4 address given as text and checks that it has four dotted decimal parts from 0 to
 * 255. It keeps a normalized text without leading zeros, and toString, equals and hashCode all
 * work on that text. Invalid text is kept as given and reported through isValid rather than
 * rejected. Static helpers check hostnames and find the local host's address, and loading the
 * class registers IPAddressValueFactory so the XML parser can build instances from text.
 */
package no.dravivio.im.common;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.Convertable;
import no.dravivio.common.OSUtil;
import no.dravivio.il.db.XmlHelper;

public class IPAddress implements Serializable, Convertable {

	static final long serialVersionUID = 2355501299372629096L;

	private static final String HOSTNAME_PATTERN_STR = "[\\p{Alnum}-]+";
	private static final Pattern hostnamePattern = Pattern.compile(HOSTNAME_PATTERN_STR);
	
	public static final String IPV4_SEPERATOR = ".";

	public static final String LOOP_BACK_IP = "127.0.0.1";
	public static final String DEFAULT_IPV4_ADDRESS = "0.0.0.0";
    
	private String stringValue = DEFAULT_IPV4_ADDRESS;
	private String toStringValue;
	
	private boolean valid;
	private InetAddress ipv4InetAddr = null;
	
	static {
		XmlHelper.XmlMBeanParser.addValueFactory(IPAddress.class,new IPAddressValueFactory());
	}

	public IPAddress() {
		this(DEFAULT_IPV4_ADDRESS);
	}

	public IPAddress(String s) {
		if (s.compareTo("") != 0) {
			stringValue = s;
		}
		valid = validate(stringValue);

		if (valid) {
			toStringValue = stringValue.replaceAll("(?<=\\.|^)0+(?!\\.|$)", "");
			try {
				// A failure here leaves ipv4InetAddr null while the address still counts as valid.
				ipv4InetAddr = InetAddress.getByName(stringValue);
			} catch (UnknownHostException uhex) {}
		} else {
			toStringValue = stringValue;
		}
	}

	public InetAddress getIpv4InetAddress() {
		return ipv4InetAddr;
	}

	public boolean isValid() {
		return valid;
	}

	public String toString() {
		return toStringValue;
	}

	public boolean equals( String ip ) {
		return this.toString().equals( ip );
	}

	public boolean equals( IPAddress ip ) {
		return this.toString().equals( ip.toString() );
	}

	/**
	 * 
	 * @param address String
	 * @return true if the IPv4 address is valid
	 */
	public static boolean validate(String address) {
		if ((address == null) || (address.length() == 0)) {
			return false;
		}

		if ((address.indexOf('+') != -1) || (address.indexOf('-') != -1)) {
			return false;
		}

		// The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts with an
		// empty last one, which fails below.
		String[] tokens = address.split("\\.",-1);

		if (tokens.length != 4) {
			return false;
		}
		
		for(String str : tokens) {
			try {
				if (str.length() == 0) {
					return false;
				}

				int piece = Integer.parseInt(str);
				if ((piece < 0) || (piece > 255)) {
					return false;
				}
			} catch (NumberFormatException nfe) {
				return false;
			}
		}

		return true;
	}

	public static boolean validateHostname(String host) {
		if ((host == null) || (host.length() == 0)) {
			return false;
		}

		if (host.length() > 253) {
			return false;
		}

		// A name made only of four dotted numbers is an IPv4 literal, not a hostname.
		if (host.matches("(\\d+\\.){3}\\d+")) {
			return false;
		}

		String[] labels = host.split("\\.", -1);
		Matcher m = null;

		for (String str : labels) {
			if (str.length() < 1 || str.length() > 63) {
				return false;
			}

			// Rejects a label that starts with a hyphen, or whose first hyphen is its last
			// character, such as "abc-".
			if (str.indexOf('-') == str.length() - 1 || str.indexOf('-') == 0) {
				return false;
			}

			// The pattern allows only letters, digits and hyphens, so underscores and other
			// symbols fail.
			m = hostnamePattern.matcher(str);
			if (!m.matches()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 
	 * This method retrieves the local host's IP address. In windows, Java DNS
	 * query will be performed. In Linux, Unix, or etc, the network interfaces
	 * will be enumerated, and the first address of the first network interface
	 * whose first address is not a loopback address is returned; if there is
	 * no such interface, 127.0.0.1 will be returned.
	 * 
	 * @return String
	 */
	public static String getLocalIPAddress() {
		try {
			return OSUtil.isWindows() ? getLocalIPAddressInWindows() : getLocalIPAddressNotInWindows();
		} catch (Exception e) {
			// A failure from either lookup becomes a RuntimeException with this message; the
			// original exception is not attached.
			throw new RuntimeException("Local host IP address was not found");
		}
	}

	private static String getLocalIPAddressInWindows() throws UnknownHostException{
		return InetAddress.getLocalHost().getHostAddress();
	}

	private static String getLocalIPAddressNotInWindows() throws SocketException{
		Enumeration<NetworkInterface> allEth = NetworkInterface
				.getNetworkInterfaces();
		while (allEth.hasMoreElements()) {
			NetworkInterface network = allEth.nextElement();
			// Only the first address of each interface is checked, and an interface with no
			// addresses is skipped.
			Enumeration<InetAddress> addresses = network.getInetAddresses();
			if (!addresses.hasMoreElements()) {
				continue;
			}
			InetAddress ip = addresses.nextElement();
			if (ip != null && !ip.isLoopbackAddress()) {
				return ip.getHostAddress();
			}
		}
		// Used when every interface is either empty or has a loopback address as its first
		// address.
		return LOOP_BACK_IP;
	}

	public boolean equals(Object obj){
		if (obj instanceof IPAddress){
			return this.equals((IPAddress)obj);
		}else{
			return false;
		}
	}

	public int hashCode(){
		return toStringValue.hashCode();
	}

	/**
	 * Builds a new instance from String input; any other input gives null.
	 */
	public Object createValue(Object o) {
		if (o instanceof String) {
			IPAddress result = new IPAddress((String) o);
			return result;
		}
		return null;
	}

}
