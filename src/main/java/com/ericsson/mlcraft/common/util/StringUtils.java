package com.ericsson.mlcraft.common.util;

/**
 * The Class StringUtils.
 */
public class StringUtils {

	/**
	 * Checks if is empty.
	 *
	 * @param s the s
	 *
	 * @return true, if is empty
	 */
	public static final boolean isEmpty(String s) {
		// Null, empty and whitespace-only strings all count as empty.
		if (s == null || s.trim().length() < 1) {
			return true;
		}
		return false;
	}

	/**
	 * Default if null.
	 *
	 * @param s the s
	 * @param defaultString the default string
	 *
	 * @return the string
	 */
	public static final String defaultIfNull(String s, String defaultString) {
		// Also returns the default for blank strings, not only for null.
		if (isEmpty(s)) {
			return defaultString;
		}
		return s;
	}

	/**
	 * Checks for extended acsii character.
	 *
	 * @param str the str
	 *
	 * @return true, if successful
	 */
	public static final boolean hasExtendedAcsiiCharacter(String str) {
		// str must not be null. An empty string gives false.
		return !str.matches("[\\x00-\\x7F]*");
				
	}
}
