package com.ericsson.clitool.gui;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Checks of the values typed in the tool's dialogs.
 */
public final class CLIUIValidator {
	private static final Pattern IPV4 = Pattern
			.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	private static final Pattern IPV6_CHARS = Pattern.compile("\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*(%\\w+)?\\]?");
	private static final Pattern TIMEOUT = Pattern.compile("\\d{1,5}");

	private CLIUIValidator() {
	}

	/**
	 * @return true for an IPv4 address in dotted form or an IPv6 address
	 */
	public static boolean validNE(String ne) {
		if (ne == null) {
			return false;
		}
		if (IPV4.matcher(ne).matches()) {
			return true;
		}
		if (!IPV6_CHARS.matcher(ne).matches()) {
			return false;
		}
		try {
			// A text holding ':' is parsed as an address literal, with no name lookup.
			InetAddress.getByName(ne);
			return true;
		} catch (UnknownHostException e) {
			return false;
		}
	}

	/**
	 * @return true when the file exists and is a plain file
	 */
	public static boolean validFile(File file) {
		return file != null && file.isFile();
	}

	/**
	 * @return true for a whole number of seconds from 0 to 99999
	 */
	public static boolean validTimeout(String timeout) {
		return timeout != null && TIMEOUT.matcher(timeout.trim()).matches();
	}
}
