package no.dravivio.im.common;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPAddressNoneZero extends IPAddress {

	private static final long serialVersionUID = 4430377837399534343L;

	private static final String EMPTY_IP_INPUT = "";

	private String stringValue = EMPTY_IP_INPUT;
	private String  toStringValue;
	private boolean valid;
	private InetAddress ipv4InetAddr = null;

	public IPAddressNoneZero() {
		this(EMPTY_IP_INPUT);
	}

	public IPAddressNoneZero(String s) {
		stringValue = (s == null) ? EMPTY_IP_INPUT : s;
		// This calls the class's own static validate, not the parent's, so empty input passes.
		valid = validate(stringValue);

		if (valid) {
			toStringValue = stringValue.replaceAll("(?<=\\.|^)0+(?!\\.|$)", "");
			try {
				ipv4InetAddr = InetAddress.getByName(stringValue);
			} catch (UnknownHostException uhex) {
			}
		} else {
			toStringValue = stringValue;
		}

	}

	/**
	 *
	 * @param address String IPv4 address; null or an empty string ("") is accepted
	 * @return true if the address is null, empty or a valid IPv4 address
	 */
	public static boolean validate(String address) {
		if ((address == null) || (address.length() == 0)) {
			return true;
		}

		if ((address.indexOf('+') != -1) || (address.indexOf('-') != -1)) {
			return false;
		}

		String[] tokens = address.split("\\.", -1);

		if (tokens.length != 4) {
			return false;
		}

		for (String str : tokens) {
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

	public String toString() {
		return toStringValue;
	}

	public int hashCode() {
		// Hashes the raw input string, not the normalized text that toString returns.
		return stringValue.hashCode();
	}

	public InetAddress getIpv4InetAddress() {
		return ipv4InetAddr;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Replaces only the text returned by toString and compared by equals; validity, the stored
	 * input and the resolved address are left unchanged.
	 */
	public void setValue(String s) {
		toStringValue = s;
	}

}
